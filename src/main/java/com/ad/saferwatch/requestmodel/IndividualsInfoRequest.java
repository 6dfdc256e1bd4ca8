/*
 * Wraps one PersonInformModel in person_info so it can be listed in
 * SubmitTipsterModel.individuals_info.
 */
package com.ad.saferwatch.requestmodel;

import java.io.Serializable;

public class IndividualsInfoRequest implements Serializable {
    public PersonInformModel person_info;

    public IndividualsInfoRequest() {

    }
}
