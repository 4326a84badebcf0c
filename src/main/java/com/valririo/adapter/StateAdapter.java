/*
 * Shows states for SelectStateActivity as a multi-select list with an extra "All" row on top. The
 * activity hands in the list of selected state codes, which the adapter keeps and edits in place,
 * and reads it back through getSelected. getView maps positions to states by subtracting one and
 * draws each checkbox from isAllSelected or membership in that list. Each tap updates the
 * selection and calls the activity's setClearBtnVisibility.
 */
package com.valririo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valririo.R;
import com.valririo.activity.SelectStateActivity;
import com.valririo.resp.GetStateInfo;
import com.valririo.utils.Debug;
import com.valririo.utils.Utils;

import java.util.ArrayList;

public class StateAdapter extends BaseAdapter {

    /**
     * Typed as the activity, not a plain Context, because taps call its setClearBtnVisibility
     * methods.
     */
    SelectStateActivity mContext;
    private LayoutInflater infalter;
    private ArrayList<GetStateInfo> data = new ArrayList<>();
    /**
     * Codes of the ticked states. It is public and shared with the caller, so outside changes show
     * on the next redraw.
     */
    public ArrayList<String> selected = new ArrayList<>();
    /**
     * While true, every row draws as checked whatever codes selected holds.
     */
    public boolean isAllSelected = false;

    public StateAdapter(SelectStateActivity selectStateActivity, ArrayList<String> selected) {
        this.mContext = selectStateActivity;
        infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The caller's list is stored, not copied, so ticks made here are visible to the caller
        // and the empty list created above is dropped.
        this.selected = selected;
    }

    // Row 0 is the extra "All" entry; states follow from row 1
    @Override
    public int getCount() {
        return data.size() + 1;
    }

    @Override
    public GetStateInfo getItem(int i) {
        // Position 0 has no state behind it and returns null. Position n returns state n-1, e.g.
        // position 1 gives the first state.
        return i == 0 ? null : data.get(i - 1);
    }

    /**
     * Replaces the states and leaves the selected codes as they are.
     */
    public void addAll(ArrayList<GetStateInfo> data) {
        try {
            this.data.clear();
            this.data.addAll(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void add(GetStateInfo item) {
        try {
            this.data.add(item);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public ArrayList<String> getSelected() {
        return selected;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.adapter_select_state, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            if (position == 0) {
                holder.tvStateName.setText("All");
                if (isAllSelected) {
                    holder.ivCheckBox.setImageResource(R.drawable.ic_checked);
                } else {
                    holder.ivCheckBox.setImageResource(R.drawable.ic_unchecked);
                }
            } else {
                // Rows past the first read state position-1. Either the All flag or the state's
                // code in selected ticks the box.
                holder.tvStateName.setText(Utils.isNotEmpty(data.get(position - 1).getState()) ? data.get(position - 1).getState() : "");
                if (isAllSelected || selected.contains(data.get(position - 1).getCode())) {
                    holder.ivCheckBox.setImageResource(R.drawable.ic_checked);
                } else {
                    holder.ivCheckBox.setImageResource(R.drawable.ic_unchecked);
                }
            }
            holder.llMainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling All empties the explicit codes and redraws every row, since every
                    // checkbox may change. The activity then gets the new flag.
                    if (position == 0) {
                        isAllSelected = !isAllSelected;
                        selected.clear();
                        notifyDataSetChanged();
                        mContext.setClearBtnVisibility(isAllSelected);
                    } else {
                        // A single state only flips its own icon instead of redrawing the list.
                        // The code list decides the tick when the row is bound again.
                        if (selected.contains(data.get(position - 1).getCode())) {
                            Debug.e("call", "Remove:" + data.get(position - 1).getCode());
                            selected.remove(data.get(position - 1).getCode());
                            holder.ivCheckBox.setImageResource(R.drawable.ic_unchecked);
                            mContext.setClearBtnVisibility();
                        } else {
                            Debug.e("call", "Add:" + data.get(position - 1).getCode());
                            selected.add(data.get(position - 1).getCode());
                            holder.ivCheckBox.setImageResource(R.drawable.ic_checked);
                            mContext.setClearBtnVisibility();
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches the three row views in the row's tag so recycled rows skip the lookups.
     */
    public class ViewHolder {
        @BindView(R.id.llMainContainer)
        LinearLayout llMainContainer;
        @BindView(R.id.ivCheckBox)
        ImageView ivCheckBox;
        @BindView(R.id.tvStateName)
        TextView tvStateName;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
