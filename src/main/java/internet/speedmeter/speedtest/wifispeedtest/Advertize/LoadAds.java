/*
 * Loads Google Mobile Ads banner and native ads into views the caller supplies, and can randomly
 * offer the rate-app dialog. A banner stays hidden until its onAdLoaded callback shows it, and a
 * native container is made visible in the loader's onAdLoaded. loadAdvanceNative builds an
 * AdLoader for either an app-install or a content ad, and the matching listener inflates a layout,
 * binds each asset to its view, then registers the ad with that view. A single RateAppDialog is
 * kept per instance and shown through the RateAppDialog method.
 */
package internet.speedmeter.speedtest.wifispeedtest.Advertize;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import internet.speedmeter.speedtest.wifispeedtest.R;

import java.util.List;
import java.util.Random;

public class LoadAds {

    private Context context;
    /**
     * Created once per LoadAds, so repeated rate prompts reuse the same helper and context.
     */
    private final RateAppDialog rateAppDialog;
    private AdRequest adRequest;
    private InterstitialAd interstitialAds;

    private static final String TAG = "LoadAds";

    public LoadAds(Context context) {

        this.context = context;
        this.rateAppDialog = new RateAppDialog(context);
    }


    /**
     * Shows the rate prompt with a chance of about one in percentage; percentage must be at least
     * 1, because Random.nextInt throws for a zero or negative bound.
     */
    public void RateAppDialog(int percentage) {

        // ran lies in 0..percentage-1; for percentage 4 it is one of 0, 1, 2, 3 and only 1 shows
        // the dialog, a 1-in-4 chance.
        int ran = new Random().nextInt(percentage);

        // nextInt(1) can only return 0, which never equals 1, so percentage 1 is handled on its
        // own as show every time.
        if (percentage == 1) {

            rateAppDialog.showDialog();

        } else {

            if (ran == 1) {

                rateAppDialog.showDialog();
            }

        }

    }



    /**
     * Loads a banner into mAdView and keeps the view hidden until an ad arrives, so a failed
     * request leaves no blank space.
     */
    public void LoadBanner(final AdView mAdView) {

        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
        // Hidden right after the request; only onAdLoaded below makes it visible again.
        mAdView.setVisibility(View.GONE);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // On failure the view stays GONE and no retry is made.
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);

            }
        });
    }



    /**
     * Requests one native ad for adContainer, using the ad unit id from the native_ad string
     * resource. IsAppInstallAd picks the ad format the loader asks for; app_install_layout is used
     * only in the app-install branch, while content ads always inflate native_contentview. The
     * container is made visible in the loader's onAdLoaded.
     */
    public void loadAdvanceNative(final FrameLayout adContainer, final int app_install_layout, boolean IsAppInstallAd) {

        AdLoader.Builder builder = new AdLoader.Builder(context, context.getResources().getString(R.string.native_ad));

        if (IsAppInstallAd) {

            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {

                    Log.d(TAG, "AdvanceNative : onAppInstallAdLoaded: ");

                    // Inflated with a null parent, so the layout's root must be a
                    // NativeAppInstallAdView or this cast throws.
                    NativeAppInstallAdView appInstallAdView = (NativeAppInstallAdView) LayoutInflater.from(context)
                            .inflate(app_install_layout, null);


                    // Clearing first replaces whatever the container held before with this one ad
                    // view.
                    adContainer.removeAllViews();
                    adContainer.addView(appInstallAdView);

                    VideoController vc = appInstallAd.getVideoController();

                    // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
                    // VideoController will call methods on this object when events occur in the video
                    // lifecycle.
                    vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                        @Override
                        public void onVideoEnd() {
                            // Publishers should allow native ads to complete video playback before
                            // refreshing or replacing them with another ad in the same UI location.

                            super.onVideoEnd();
                        }
                    });

                    // Each asset view is assigned here so the ad view knows which child shows
                    // which asset before setNativeAd is called.
                    appInstallAdView.setHeadlineView(appInstallAdView.findViewById(R.id.appinstall_headline));
                    appInstallAdView.setBodyView(appInstallAdView.findViewById(R.id.appinstall_body));
                    appInstallAdView.setCallToActionView(appInstallAdView.findViewById(R.id.appinstall_call_to_action));
                    appInstallAdView.setIconView(appInstallAdView.findViewById(R.id.appinstall_app_icon));
                    appInstallAdView.setPriceView(appInstallAdView.findViewById(R.id.appinstall_price));
                    appInstallAdView.setStarRatingView(appInstallAdView.findViewById(R.id.appinstall_stars));
                    appInstallAdView.setStoreView(appInstallAdView.findViewById(R.id.appinstall_store));

                    ((TextView) appInstallAdView.getHeadlineView()).setText(appInstallAd.getHeadline());
                    ((TextView) appInstallAdView.getBodyView()).setText(appInstallAd.getBody());
                    ((Button) appInstallAdView.getCallToActionView()).setText(appInstallAd.getCallToAction());
                    // A missing icon or an icon view of another type is caught here, leaving the
                    // icon view as it was inflated.
                    try {
                        ((ImageView) appInstallAdView.getIconView()).setImageDrawable(appInstallAd.getIcon().getDrawable());
                    } catch (Exception e) {

                    }


                    MediaView mediaView = appInstallAdView.findViewById(R.id.appinstall_media);
                    ImageView mainImageView = appInstallAdView.findViewById(R.id.appinstall_image);
                    // Video ads play in the MediaView and the static image view is hidden;
                    // otherwise the first image, if any, fills the image view and the MediaView is
                    // hidden.
                    if (vc.hasVideoContent()) {
                        appInstallAdView.setMediaView(mediaView);
                        mainImageView.setVisibility(View.GONE);
                    } else {
                        appInstallAdView.setImageView(mainImageView);
                        mediaView.setVisibility(View.GONE);

                        List<NativeAd.Image> images = appInstallAd.getImages();
                        if (images != null && images.size() > 0)
                            mainImageView.setImageDrawable(images.get(0).getDrawable());

                    }


                    // INVISIBLE rather than GONE keeps the space for an absent optional asset, so
                    // the layout does not shift; the store and star rating below follow the same
                    // rule.
                    if (appInstallAd.getPrice() == null) {
                        appInstallAdView.getPriceView().setVisibility(View.INVISIBLE);
                    } else {
                        appInstallAdView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) appInstallAdView.getPriceView()).setText(appInstallAd.getPrice());
                    }

                    if (appInstallAd.getStore() == null) {
                        appInstallAdView.getStoreView().setVisibility(View.INVISIBLE);
                    } else {
                        appInstallAdView.getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) appInstallAdView.getStoreView()).setText(appInstallAd.getStore());
                    }

                    if (appInstallAd.getStarRating() == null) {
                        appInstallAdView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) appInstallAdView.getStarRatingView()).setRating(appInstallAd.getStarRating().floatValue());
                        appInstallAdView.getStarRatingView().setVisibility(View.VISIBLE);
                    }

                    // Called last, after every asset view has been assigned and filled.
                    appInstallAdView.setNativeAd(appInstallAd);


                }
            });

        } else {

            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd contentAd) {

                    Log.d(TAG, "AdvanceNative : onContentAdLoaded: ");
                    // This branch always uses the native_contentview layout; the
                    // app_install_layout argument plays no part here.
                    NativeContentAdView contentAdView = (NativeContentAdView)
                            LayoutInflater.from(context).inflate(R.layout.native_contentview, null);

                    adContainer.removeAllViews();
                    adContainer.addView(contentAdView);

                    ((TextView) contentAdView.findViewById(R.id.contentad_headline)).setText(contentAd.getHeadline());
                    ((TextView) contentAdView.findViewById(R.id.contentad_body)).setText(contentAd.getBody());
                    ((TextView) contentAdView.findViewById(R.id.contentad_call_to_action)).setText(contentAd.getCallToAction());
                    ((TextView) contentAdView.findViewById(R.id.contentad_advertiser)).setText(contentAd.getAdvertiser());

                    List<NativeAd.Image> images = contentAd.getImages();

                    // Only the first image is shown; any later ones are not used.
                    if (images.size() > 0) {
                        ((ImageView) contentAdView.findViewById(R.id.contentad_image)).setImageDrawable(images.get(0).getDrawable());
                    }

                    NativeAd.Image logoImage = contentAd.getLogo();

                    // Without a logo the logo view is made invisible, so its slot stays empty but
                    // keeps its space.
                    if (logoImage == null) {
                        contentAdView.findViewById(R.id.contentad_logo).setVisibility(View.INVISIBLE);
                    } else {
                        ((ImageView) contentAdView.findViewById(R.id.contentad_logo)).setImageDrawable(logoImage.getDrawable());
                        contentAdView.findViewById(R.id.contentad_logo).setVisibility(View.VISIBLE);
                    }

                    // Registers the content ad with its view after the text and image views are
                    // filled.
                    contentAdView.setNativeAd(contentAd);


                }
            });

        }


        // The same listener serves both formats: a failure only logs and leaves the container's
        // visibility as it was, while success shows the container.
        AdLoader adLoader = builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

                Log.d(TAG, "AdvanceNative : onAdFailedToLoad: ");
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                        + " load another.");
            }


            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setVisibility(View.VISIBLE);

            }

        }).build();

        // A new default request is built on each call.
        AdRequest normalReq = new AdRequest.Builder().build();

        // Loading is asynchronous; the listeners above run later, when the response arrives.
        adLoader.loadAd(normalReq);

    }

}
