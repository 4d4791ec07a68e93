// Stand-in for the maker's promo-ad client (its server is not rebuilt here): it serves the lists
// it holds, which are empty until a test fills them.
package com.promo.api;

import android.content.Context;

import com.promo.model.AdItem;
import com.promo.model.AdStatus;
import com.promo.model.ApiError;
import com.promo.model.PromoItem;

import java.util.ArrayList;
import java.util.List;

public class PromoClient {
    public static final ArrayList<AdItem> ads = new ArrayList<>();
    public static final ArrayList<PromoItem> promotions = new ArrayList<>();
    public static final ArrayList<AdStatus> adStatuses = new ArrayList<>();
    /** Each tracked click: app id, ad id, placement. */
    public static final List<String[]> clicks = new ArrayList<>();

    public interface PromoCallback {
        void onResult(boolean success);

        void onError(String packageName, ApiError apiError, String errorMessage);

        void onPromotionsLoaded(String packageName, ArrayList<PromoItem> promotions, String totalPages);

        void onAdsLoaded(String packageName, ArrayList<AdItem> ads);

        void onAdStatusLoaded(String packageName, ArrayList<AdStatus> adStatuses);

        void onRequestStarted(String packageName);

        void onRequestFinished(String packageName);
    }

    private final String packageName;
    private final PromoCallback callback;

    public PromoClient(Context context, PromoCallback callback) {
        this.packageName = context.getPackageName();
        this.callback = callback;
    }

    public void requestAds(String appId) {
        callback.onRequestStarted(packageName);
        callback.onAdsLoaded(packageName, new ArrayList<>(ads));
        callback.onRequestFinished(packageName);
    }

    public void requestPromotions(String appId) {
        callback.onRequestStarted(packageName);
        callback.onPromotionsLoaded(packageName, new ArrayList<>(promotions), "1");
        callback.onRequestFinished(packageName);
    }

    public void requestAdStatus(String appId) {
        callback.onRequestStarted(packageName);
        if (adStatuses.isEmpty()) {
            callback.onError(packageName, new ApiError(), "no ad status");
        } else {
            callback.onAdStatusLoaded(packageName, new ArrayList<>(adStatuses));
        }
        callback.onRequestFinished(packageName);
    }

    public void trackClick(String appId, String adId, String placement) {
        clicks.add(new String[]{appId, adId, placement});
    }
}
