/*
 * Shows a banner ad in the fragment's root view, which it casts to RelativeLayout. newInstance
 * packs the personalize flag, the keyword flag and the keywords into the arguments Bundle.
 * onCreateView inflates the layout, then onActivityCreated reads the arguments back and calls
 * loadAd. The AdView is added to the root only once an ad loads; a failed load calls hideAd, which
 * empties and collapses the root, and onDestroy releases the AdView.
 */
package app.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import com.belroto.braingames.orion.AdFragment;

public class BannerFragment extends Fragment {
    Activity activity;
    AdView adView;
    /**
     * With no arguments Bundle these defaults stay: empty keywords, keywords disabled,
     * personalised ads on.
     */
    String keywords = "";
    Boolean keywordsEnabled = false;
    boolean personalizeAds = true;

    /**
     * Both Boolean arguments are unboxed, so a null for either throws NullPointerException here.
     * The keys, including the spelling "personnaliseAds", must match the ones readArguments reads.
     */
    public static BannerFragment newInstance(Boolean personalizeAds, Boolean keywordsEnabled, String keywords) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("personnaliseAds", personalizeAds.booleanValue());
        bundle.putBoolean("enableKeywords", keywordsEnabled.booleanValue());
        bundle.putString("keywords", keywords);
        BannerFragment bannerFragment = new BannerFragment();
        bannerFragment.setArguments(bundle);
        return bannerFragment;
    }

    /**
     * A null bundle leaves the defaults in place. In a bundle, a missing boolean key reads as
     * false and a missing keywords key as null, so keywords can become null.
     */
    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            this.personalizeAds = bundle.getBoolean("personnaliseAds");
            this.keywordsEnabled = Boolean.valueOf(bundle.getBoolean("enableKeywords"));
            this.keywords = bundle.getString("keywords");
        }
    }

    public void loadAd() {
        // Captured once, before the request. A root of another type throws ClassCastException; a
        // null root means a loaded ad is never attached.
        final RelativeLayout relativeLayout = (RelativeLayout) getView();
        this.adView = new AdView(this.activity);
        this.adView.setAdSize(AdSize.SMART_BANNER);
        this.adView.setAdUnitId(getString(StringIds.adUnitId));
        this.adView.setAdListener(new AdListener() {
            @Override // com.google.android.gms.ads.AdListener
            public void onAdClosed() {
            }

            @Override // com.google.android.gms.ads.AdListener
            public void onAdOpened() {
            }

            @Override // com.google.android.gms.ads.AdListener
            public void onAdLoaded() {
                // Clears whatever the inflated layout held, so the container ends up holding just
                // this AdView.
                if (relativeLayout != null) {
                    relativeLayout.removeAllViews();
                    relativeLayout.addView(BannerFragment.this.adView);
                }
            }

            @Override // com.google.android.gms.ads.AdListener
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load collapses the container rather than leaving blank space.
                BannerFragment.this.hideAd();
            }
        });
        this.adView.loadAd(AdFragment.buildAdRequest(this.activity, true, this.personalizeAds, this.keywordsEnabled, this.keywords));
    }

    public void hideAd() {
        View view = getView();
        if (view != null) {
            RelativeLayout relativeLayout = (RelativeLayout) view;
            relativeLayout.removeAllViews();
            // With zero minimum height and visibility View.GONE, the container takes no layout
            // space. A null view makes this a no-op.
            view.setMinimumHeight(0);
            view.setVisibility(View.GONE);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityCreated(Bundle bundle) {
        // Runs after onCreateView, so getView inside loadAd returns the inflated layout, and the
        // arguments are read before the request is built.
        super.onActivityCreated(bundle);
        this.activity = getActivity();
        readArguments(getArguments());
        if (this.activity != null) {
            loadAd();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.activity = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        return layoutInflater.inflate(FragmentLayoutRes.bannerLayout, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        // The null check covers a fragment destroyed before onActivityCreated reached loadAd.
        AdView adView = this.adView;
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
