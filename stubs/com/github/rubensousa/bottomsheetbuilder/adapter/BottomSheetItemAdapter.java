package com.github.rubensousa.bottomsheetbuilder.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.rubensousa.bottomsheetbuilder.BottomSheetBuilder;
import com.github.rubensousa.bottomsheetbuilder.items.BottomSheetHeader;
import com.github.rubensousa.bottomsheetbuilder.items.BottomSheetItem;
import com.github.rubensousa.bottomsheetbuilder.items.BottomSheetMenuItem;

import java.util.List;

/**
 * Stand-in for the BottomSheetBuilder library's row adapter (the library is not served). Shows
 * header rows as a title line and menu rows as icon plus title (side by side in list mode,
 * stacked in grid mode); tapping a menu row tells the listener which MenuItem it holds.
 */
public class BottomSheetItemAdapter extends RecyclerView.Adapter<BottomSheetItemAdapter.RowHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private final List<BottomSheetItem> items;
    private final int mode;
    private final BottomSheetItemClickListener listener;
    private int itemWidth;

    public BottomSheetItemAdapter(List<BottomSheetItem> items, int mode, BottomSheetItemClickListener listener) {
        this.items = items;
        this.mode = mode;
        this.listener = listener;
    }

    /** Width of one grid cell in pixels (grid mode); 0 leaves the cell at its natural width. */
    public void setItemWidth(int width) {
        this.itemWidth = width;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof BottomSheetHeader ? TYPE_HEADER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        int pad = dp(context, 16);
        LinearLayout row = new LinearLayout(context);
        boolean grid = mode == BottomSheetBuilder.MODE_GRID && viewType == TYPE_ITEM;
        row.setOrientation(grid ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        row.setGravity(grid ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
        row.setPadding(pad, viewType == TYPE_HEADER ? pad : pad / 2, pad, pad / 2);
        row.setMinimumHeight(dp(context, viewType == TYPE_HEADER ? 48 : 56));
        row.setLayoutParams(new RecyclerView.LayoutParams(
                grid ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView icon = new ImageView(context);
        int iconSize = dp(context, 24);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        if (grid) {
            iconParams.bottomMargin = dp(context, 8);
        } else {
            iconParams.rightMargin = dp(context, 32);
        }
        row.addView(icon, iconParams);

        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewType == TYPE_HEADER ? 14 : 16);
        title.setGravity(grid ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        row.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (viewType == TYPE_HEADER) {
            icon.setVisibility(View.GONE);
        }
        return new RowHolder(row, icon, title);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        BottomSheetItem item = items.get(position);
        holder.title.setText(item.getTitle());
        if (item instanceof BottomSheetHeader) {
            int color = ((BottomSheetHeader) item).getTextColor();
            if (color != 0) {
                holder.title.setTextColor(color);
            }
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
            return;
        }
        final BottomSheetMenuItem menuItem = (BottomSheetMenuItem) item;
        if (menuItem.getTextColor() != 0) {
            holder.title.setTextColor(menuItem.getTextColor());
        }
        Drawable icon = menuItem.getIcon();
        holder.icon.setImageDrawable(icon);
        holder.icon.setVisibility(icon == null && mode != BottomSheetBuilder.MODE_GRID ? View.GONE : View.VISIBLE);
        if (mode == BottomSheetBuilder.MODE_GRID && itemWidth > 0) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.width = itemWidth;
            holder.itemView.setLayoutParams(params);
        }
        TypedValue ripple = new TypedValue();
        if (holder.itemView.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, ripple, true)) {
            holder.itemView.setBackgroundResource(ripple.resourceId);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBottomSheetItemClick(menuItem.getMenuItem());
                }
            }
        });
    }

    private static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    /** One row: the icon and the title. */
    public static class RowHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        RowHolder(View itemView, ImageView icon, TextView title) {
            super(itemView);
            this.icon = icon;
            this.title = title;
        }
    }
}
