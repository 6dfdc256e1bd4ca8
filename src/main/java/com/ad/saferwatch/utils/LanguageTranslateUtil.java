/*
 * Translates a list of strings through Google Cloud Translation and reports the result to a
 * listener. getTranslateService first checks connectivity. On an RxJava io thread it then loads
 * credentials from a raw resource, builds a Translate client whose token and API hosts pass
 * through APIClient.resolveUrl, and requests the translation. Results reach the listener on the
 * main thread through onLanguageTranslate, failures through onTranslationError, and a missing
 * connection through onInternetError. The Object passed in is handed back unchanged with every
 * callback.
 */
package com.ad.saferwatch.utils;

import android.content.Context;
import android.os.StrictMode;

import com.ad.saferwatch.R;
import com.ad.saferwatch.webservice.APIClient;
import com.google.auth.oauth2.GoogleCredentials;
import com.google.auth.oauth2.ServiceAccountCredentials;
import com.google.cloud.translate.Translate;
import com.google.cloud.translate.TranslateOptions;
import com.google.cloud.translate.Translation;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class LanguageTranslateUtil {

    private Context context;
    private LanguageTranslateListener languageTranslateListener;
    /**
     * Every successful call appends to this list, and it is never cleared here. A second call on
     * the same instance therefore passes back the earlier translations followed by the new ones.
     */
    private List<String> translatedList = new ArrayList<>();

    //Create an Interface for Return Back the translate list and Error
    public interface LanguageTranslateListener {
        void onLanguageTranslate(List<String> translatedTextList, Object object);

        void onTranslationError(String error, Object object);

        void onInternetError(Object object);
    }

    /*
      Constructor of language translate util class
     */
    public LanguageTranslateUtil(Context context, LanguageTranslateListener
            languageTranslateListener) {
        this.context = context;
        this.languageTranslateListener = languageTranslateListener;
    }

    /*
     Translate the text list with the Google Cloud Translation service
     */
    public void getTranslateService(String srcLang, String destinationLang, List<String> textList,
                                    final Object object) {
        // Lifts every StrictMode check for the calling thread. The relaxed policy stays in force
        // after this method returns.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        //Credentials JSON file is read from the raw resource
        InputStream jsonCred = context.getResources().openRawResource(R.raw.credentials);
        // When offline, no request is made and onInternetError runs synchronously on the calling
        // thread.
        if (Utility.checkInternetConnection(context)) {
            Observable<List<Translation>> observable = Observable.fromCallable(() -> {
                GoogleCredentials credentials;
                try {
                    credentials = GoogleCredentials.fromStream(jsonCred);
                    // The token and translate addresses pass through APIClient.resolveUrl, so with
                    // app.server set both calls go to that server.
                    if (credentials instanceof ServiceAccountCredentials) {
                        ServiceAccountCredentials account = (ServiceAccountCredentials) credentials;
                        // Only service-account credentials are rebuilt here; other credential
                        // types keep the token server they were read with.
                        credentials = account.toBuilder().setTokenServerUri(URI.create(APIClient.resolveUrl(account.getTokenServerUri().toString()))).build();
                    }
                    TranslateOptions options = TranslateOptions.newBuilder().setCredentials(credentials).build();
                    Translate translate = options.toBuilder().setHost(APIClient.resolveUrl(options.getHost())).build().getService();
                    //Check Source Language is Empty Then
                    // Change only Destination language
                    if (srcLang.isEmpty()) {
                        // Without a source option, the service detects the source language itself.
                        return translate.translate(textList,
                                Translate.TranslateOption.targetLanguage(destinationLang));
                    } else {
                        return translate.translate(textList,
                                Translate.TranslateOption.sourceLanguage(srcLang),
                                Translate.TranslateOption.targetLanguage(destinationLang));
                    }
                } catch (Exception e) {
                    // This call runs on the io thread, not on the main thread that the observer
                    // callbacks use.
                    languageTranslateListener.onTranslationError(e.getMessage(), object);
                    return null;
                }
            });
            // Subscribing starts the work. subscribeOn runs the callable on the io scheduler, and
            // observeOn delivers onNext and onError on the main thread.
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<Translation>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(List<Translation> translationList) {
                            // One translated string per input text is appended before the whole
                            // accumulated list goes to the listener.
                            if (translationList != null) {
                                for (Translation translation : translationList) {
                                    translatedList.add(translation.getTranslatedText());
                                }
                                //Return the list and object back to the activity
                                languageTranslateListener.onLanguageTranslate(translatedList, object);
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            languageTranslateListener.onTranslationError(e.getMessage(), object);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            languageTranslateListener.onInternetError(object);
        }
    }
}
