package com.ad.saferwatch.contract;

/**
 * @Package: com.ad.saferwatch.contract
 * @ClassName: LanguageContract
 * @Description: Contract Interace between Language View and Language Presenter
 */

public interface LanguageContract {
    /**
     * Calls the view must support for language selection; the screen closes once the change is
     * done.
     */
    interface LanguageView {
        void initview();
        void finishActivty();

    }

    interface LanguagePresenter {
        /**
         * Sends the chosen language to the server.
         */
        void languageApiCall(String selectedLaguage);
    }
}
