/*
 * Feeds an AdapterView list of healthcare organisations (RetriveFavOrgInfo) that a user can mark
 * as favourites. The activity loads rows with addAll or add, and getView fills a recycled row with
 * the name, the city and state, the logo and a heart icon, then wires two taps. A heart tap flips
 * the icon at once and posts a set or unset request through Retrofit. The shared callback then
 * asks RequestNewVisitActivity to reload with getFavOrgs, or shows a snackbar. A tap elsewhere on
 * the row opens the provider details screen.
 */
package com.valririo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.valririo.R;
import com.valririo.activity.ProviderDetailsActivity;
import com.valririo.activity.RequestNewVisitActivity;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.resp.CommonResp;
import com.valririo.resp.RetriveFavOrgInfo;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestNewVisitAdapter extends BaseAdapter {

    /**
     * Used for inflation, snackbars, starting activities and the reload call. The casts in the
     * callbacks require it to be a RequestNewVisitActivity.
     */
    private Context mContext;
    /**
     * Backing rows that getCount, getItem and getView all index into. addAll copies into this same
     * list object rather than replacing it.
     */
    private ArrayList<RetriveFavOrgInfo> data = new ArrayList<>();
    private LayoutInflater infalter;

    public RequestNewVisitAdapter(Context context) {
        this.mContext = context;
        infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public RetriveFavOrgInfo getItem(int i) {
        return data.get(i);
    }

    /**
     * Replaces the rows with the given list. A null argument throws after the clear; that is
     * caught, so the list ends up empty, and the refresh still runs.
     */
    public void addAll(ArrayList<RetriveFavOrgInfo> data) {
        try {
            this.data.clear();
            this.data.addAll(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * Appends one row, duplicates included, and redraws the whole list.
     */
    public void add(RetriveFavOrgInfo item) {
        try {
            this.data.add(item);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so a row's id changes whenever rows before it are added or
        // removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Rows are inflated and bound only when no recycled view is offered. A recycled view
        // carries its holder in its tag, which is why setTag follows creation.
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.adapter_request_new_visit, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // When Utils.isNotEmpty rejects the name, the text is set to an empty string so a
            // recycled row does not keep the previous row's name.
            holder.tvProviderName.setText(Utils.isNotEmpty(data.get(position).getName()) ? data.get(position).getName() : "");

            // The description reads "city, state", e.g. city Austin and state TX give "Austin,
            // TX". Only the city decides whether it is shown.
            holder.tvProviderDescription.setText(Utils.isNotEmpty(data.get(position).getCity()) ? (data.get(position).getCity() + ", " + data.get(position).getState()) : "");

            // A logo URL is loaded by Picasso, with the gray colour shown while loading or on
            // error. Without one, the gray colour itself is loaded, so a recycled row loses the
            // old logo.
            if (Utils.isNotEmpty(data.get(position).getOrgLogo())) {
                Picasso.get()
                        .load(data.get(position).getOrgLogo())
                        .error(R.color.txt_gray_tran_20)
                        .placeholder(R.color.txt_gray_tran_20)
                        .into(holder.ivProfilePic);
            } else {
                Picasso.get()
                        .load(R.color.txt_gray_tran_20)
                        .error(R.color.txt_gray_tran_20)
                        .placeholder(R.color.txt_gray_tran_20)
                        .into(holder.ivProfilePic);
            }

            // The heart is set on every bind from the row's favourite flag, because rows are
            // recycled.
            if (data.get(position).getIsFavourite()) {
                holder.ivFavorite.setImageResource(R.drawable.ic_favorite_on);
            } else {
                holder.ivFavorite.setImageResource(R.drawable.ic_favorite_off);
            }

            // A new listener is set on every bind, so it captures this bind's position and holder
            // rather than those of the row that last used the view.
            holder.ivFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(mContext)) {
                        // The icon changes before the server replies. The row's flag is not
                        // changed here; the list reload after a successful call brings it from the
                        // server.
                        if (data.get(position).getIsFavourite()) {
                            holder.ivFavorite.setImageResource(R.drawable.ic_favorite_off);
                            unsetFavOrg(data.get(position).getId());
                        } else {
                            holder.ivFavorite.setImageResource(R.drawable.ic_favorite_on);
                            setFavOrg(data.get(position).getId());
                        }
                    } else {
                        // Offline, a tap only shows the snackbar, and the icon and the request are
                        // both skipped.
                        Utils.getSnackBar((Activity) mContext, mContext.getString(R.string.error_internet)).show();
                    }
                }
            });

            holder.rlMainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, ProviderDetailsActivity.class);
                    // The row object goes to ProviderDetailsActivity under the key "provider".
                    // RetriveFavOrgInfo is Serializable, so it is put as a Serializable extra.
                    i.putExtra("provider", data.get(position));
                    mContext.startActivity(i);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    /**
     * Sends {"org_id": id} with the stored login token through SetFavOrg, and the shared callback
     * handles the reply.
     */
    private void setFavOrg(int org_id) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("org_id", org_id);

        String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
        Call<CommonResp> call = RetrofitClient.getClient().create(ApiInterface.class).SetFavOrg(token, jsonObject);
        call.enqueue(callback);
    }

    /**
     * Same request shape as setFavOrg but through UnsetFavOrg. Both use one callback, so set and
     * unset replies are handled alike.
     */
    private void unsetFavOrg(int org_id) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("org_id", org_id);

        String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
        Call<CommonResp> call = RetrofitClient.getClient().create(ApiInterface.class).UnsetFavOrg(token, jsonObject);
        call.enqueue(callback);
    }

    /**
     * A 2xx reply whose body reports success triggers the activity reload. A body reporting
     * failure shows its own message, and a missing body or a non-2xx status shows the generic
     * error.
     */
    private Callback<CommonResp> callback = new Callback<CommonResp>() {
        @Override
        public void onResponse(Call<CommonResp> call, Response<CommonResp> response) {
            try {
                if (response.isSuccessful()) {
                    CommonResp commonResp = response.body();
                    if (commonResp != null && commonResp.getSuccess()) {
                        // Reload the list so favourite states reflect the server
                        ((RequestNewVisitActivity) mContext).getFavOrgs();
                    } else {
                        Utils.getSnackBar((Activity) mContext, commonResp != null ? commonResp.getMessage() : mContext.getString(R.string.oops_error_msg)).show();
                    }
                } else {
                    Utils.getSnackBar((Activity) mContext, mContext.getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<CommonResp> call, Throwable t) {
            // Transport failures, such as no connection or a timeout, end here with the
            // request-failed snackbar.
            t.printStackTrace();
            Utils.getSnackBar((Activity) mContext, mContext.getString(R.string.error_request_failed)).show();
        }
    };

    public class ViewHolder {
        @BindView(R.id.rlMainContainer)
        RelativeLayout rlMainContainer;
        @BindView(R.id.ivFavorite)
        ImageView ivFavorite;
        @BindView(R.id.tvProviderName)
        TextView tvProviderName;
        @BindView(R.id.tvProviderDescription)
        TextView tvProviderDescription;
        @BindView(R.id.ivProfilePic)
        CircleImageView ivProfilePic;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
