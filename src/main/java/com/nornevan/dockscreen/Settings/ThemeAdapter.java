/*
 * Shows theme listings as cards in a two-column RecyclerView and turns taps into ItemEventListener
 * calls. Each bind fills the name and count, picks a banner drawable from thumbId, and sets the
 * two pricing lines from the listing's free, video-unlocked and available flags. Once setSkuList
 * has supplied prices, those lines can show store prices. The card always reports onItemClick; the
 * two purchase areas report onItemClick for usable themes and otherwise onItemLongClick (purchase)
 * or onItemDoubleClick (rewarded ad). The owner may replace themeListings directly and must then
 * call notifyDataSetChanged.
 */
package com.nornevan.dockscreen.Settings;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.SkuDetails;
import com.nornevan.dockscreen.R;
import com.nornevan.dockscreen.Settings.Model.ListingResponse.Theme_listing;

import java.util.ArrayList;
import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter {

    private String TAG = "ThemeAdapter";
    /**
     * FREE and AVAILABLE mean the theme can be used now, VIDEOUNLOCKED means a timed unlock from a
     * watched ad is active, and PURCHASE means none of these holds.
     */
    public enum PricingState {FREE, PURCHASE, AVAILABLE,VIDEOUNLOCKED}
    /**
     * Public so ThemeSelector can point it at a freshly loaded list; the constructor keeps the
     * caller's list object itself, so edits to that object show after the next notify.
     */
    public ArrayList<Theme_listing> themeListings;
    private ItemEventListener listener;
    private Context context;
    /**
     * Null until setSkuList runs; while null, PURCHASE entries fall back to the generic purchase
     * text instead of a price.
     */
    private List<SkuDetails> skuList;
    /**
     * The Activity serves as context for strings and colours; listener may be null, in which case
     * every tap is ignored.
     */
    public ThemeAdapter(Activity activity, ArrayList<Theme_listing> themes,  ItemEventListener listener) {
        this.context =  activity;
        this.themeListings = themes;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_theme, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder  viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        final ViewHolder holder = (ViewHolder) viewHolder;
        Theme_listing theme = themeListings.get(position);
        holder.tvCollectionName.setText(theme.getName());
        holder.tvListingCount.setText(theme.getListCount());
        // The Video button pricing
        bindVideoPricing(holder.tvPricingStatus, holder.tvPricingStatus2, resolveBasicPricingState(theme.isFree(), theme.isVideoUnlocked()), theme.getProductId());
        // The Purchase button pricing
        bindPricing(holder.tvPricingStatus, holder.tvPricingStatus2, resolvePricingState(theme.isFree(), theme.isVideoUnlocked(), theme.isAvailable()), theme.getProductId());
        setBannerImage(holder.ivBanner, theme.getThumbId());
        // getAdapterPosition is read at tap time rather than captured at bind time, so the
        // listener gets the item's current place in the list.
        holder.cvCollectionItem.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           if (listener != null) {
                                                               listener.onItemClick(v, holder.getAdapterPosition());
                                                           }
                                                       }
                                                   }
        );
        // A free theme goes straight to onItemClick; any other theme goes to onItemLongClick,
        // which the owner uses to start a purchase.
        holder.llPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (theme.isFree()) {
                        listener.onItemClick(v, holder.getAdapterPosition());
                    } else {
                        listener.onItemLongClick(v, holder.getAdapterPosition());
                    }
                }
            }

        });
        holder.llPurchase2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null ) {
                    // A theme that is usable in any way (video unlock, free or available) opens
                    // through onItemClick; only a locked one reaches onItemDoubleClick, which the
                    // owner uses to pick a rewarded ad.
                    if ( theme.isVideoUnlocked()|| theme.isFree()|| theme.isAvailable()){
                        listener.onItemClick(v, holder.getAdapterPosition());
                    }else{
                        listener.onItemDoubleClick(v, holder.getAdapterPosition());
                    }
                }
            }
        });
    }



    /**
     * Picks one of four preview drawables by thumbId. Example: thumbId 2 shows
     * simpleanalog_preview_1440, while any thumbId of 4 or more, say 9, falls back to entry 1,
     * bluecircle_preview_1440.
     */
    private void setBannerImage(ImageView imageView, int thumbId) {
        final int imageResources[] = {
                R.drawable.all_preview_1440,
                R.drawable.bluecircle_preview_1440,
                R.drawable.simpleanalog_preview_1440,
                R.drawable.flatweather_preview_1440};
        if (thumbId < 4) {
            imageView.setImageResource(imageResources[thumbId]);
        } else {
            imageView.setImageResource(imageResources[1]);
        }
    }

    /**
     * For allclocks this only hides the second line and sets no text. For other ids each state
     * sets the first line's text and colour, and PURCHASE also looks up the product's SKU to show
     * a price.
     */
    private void bindPricing(TextView textView,TextView textView2, PricingState pricingState, String productId) {
        if (productId.toString().equals("allclocks")) {
            textView2.setVisibility(View.GONE);
        }else {
            switch (pricingState) {
                case FREE:
                    textView.setText(context.getString(R.string.li_pricing_state_free));
                    textView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.cl_free_text_color, null));
                    textView2.setVisibility(View.GONE);
                    break;
                case AVAILABLE:
                    textView.setText(context.getString(R.string.li_pricing_state_available));
                    textView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.cl_explore_text_color, null));
                    textView2.setVisibility(View.GONE);
                    break;
                case VIDEOUNLOCKED:
                    textView.setText(context.getString(R.string.li_pricing_state_available_video));
                    textView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.cl_explore_text_color, null));
                    textView2.setVisibility(View.GONE);
                    break;
                case PURCHASE:
                    textView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.cl_price_text_color, null));
                    textView2.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.cl_price_text_color, null));
                    if (skuList != null) {
                        int index = ListingFilters.indexOfPurchasedProductId(productId, skuList);
                        // A match puts the store price on the first line. Position 0 hides the
                        // second line, and any later position shows the one-day ad offer. The
                        // break inside this if leaves the whole switch, so the generic purchase
                        // text below is used only when skuList is null or has no matching entry.
                        if (index >= 0) {
                            textView.setText(skuList.get(index).getPrice() + " - Click here to Unlock Permanently");
                            if (index != 0){
                                textView2.setText("Watch 1 ad video, Unlock for 1 Day");
                            }
                            if (index == 0) {
                                textView2.setVisibility(View.GONE);
                            }else{
                                textView2.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                    }
                    textView.setText(context.getString(R.string.li_pricing_state_purchase));
                    break;
            }
        }
    }

    /**
     * Runs before bindPricing on the same two views, so wherever bindPricing also sets text,
     * colour or visibility, its values are the ones shown. PURCHASE has no case here, so a locked
     * theme leaves both views untouched.
     */
    private void bindVideoPricing(TextView textView,TextView textView2, PricingState pricingState, String productId) {
        switch (pricingState) {
            case FREE:
                textView2.setVisibility(View.GONE);
                break;
            case AVAILABLE:
                textView2.setVisibility(View.GONE);
                break;
            case VIDEOUNLOCKED:
                textView.setText(context.getString(R.string.li_pricing_state_available_video));
                textView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.cl_explore_text_color, null));
                textView2.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Checks in a fixed order: free, then available, then video unlock, else purchase. Example:
     * isFree false, isAvailable false and isVideoUnlocked true give VIDEOUNLOCKED; with
     * isAvailable true the result is AVAILABLE whatever isVideoUnlocked holds.
     */
    private PricingState resolvePricingState(boolean isFree, boolean isVideoUnlocked, boolean isAvailable) {
        if (isFree) {
            return PricingState.FREE;
        }else if (isAvailable){
            return PricingState.AVAILABLE;
        }else if(isAvailable && isVideoUnlocked){
            return PricingState.AVAILABLE;
        } else if(!isAvailable && isVideoUnlocked){
            return PricingState.VIDEOUNLOCKED;
        } else {
            return PricingState.PURCHASE;
        }
    }

    /**
     * Ignores availability, so a theme that is available but neither free nor video-unlocked
     * resolves to PURCHASE here, while resolvePricingState gives AVAILABLE.
     */
    private PricingState resolveBasicPricingState(boolean isFree,boolean isVideoUnlocked) {
        if (isFree) {
            return PricingState.FREE;
        } else if(isVideoUnlocked){
            return PricingState.VIDEOUNLOCKED;
        } else{
            return PricingState.PURCHASE;
        }
    }

    /**
     * Stores the list and rebinds every row so PURCHASE entries can show prices; skuList must not
     * be null because its size is logged.
     */
    public void setSkuList(List<SkuDetails> skuList) {
        this.skuList = skuList;
        Log.d(TAG, "setSkuList: "+skuList.size());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return themeListings.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivBanner)
        ImageView ivBanner;
        @BindView(R.id.tvCollectionName)
        TextView tvCollectionName;
        @BindView(R.id.tvListingCount)
        TextView tvListingCount;
        @BindView(R.id.tvPricingStatus)
        TextView tvPricingStatus;
        @BindView(R.id.tvPricingStatus2)
        TextView tvPricingStatus2;
        @BindView(R.id.llPurchase)
        LinearLayout llPurchase;
        @BindView(R.id.llPurchase2)
        LinearLayout llPurchase2;
        @BindView(R.id.cvCollectionItem)
        CardView cvCollectionItem;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
