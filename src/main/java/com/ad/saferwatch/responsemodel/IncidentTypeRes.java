/*
 * Gson wrapper for a list of incident types, read from either the incidents or the incident_types
 * key. The list starts empty, so it is non-null when neither key is present.
 */
package com.ad.saferwatch.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class IncidentTypeRes {

    @SerializedName(value = "incidents", alternate = "incident_types")
    public List<Incidents> incidentsList = new ArrayList<>();
}
