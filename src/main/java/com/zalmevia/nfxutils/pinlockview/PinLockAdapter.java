/*
 * Builds a 13-cell PIN keypad for a RecyclerView, with ten digit buttons and enter, delete and
 * reset cells placed at enterPosition, deletePosition and resetPosition. getItemViewType() picks a
 * type constant for each position. onCreateViewHolder() inflates the matching layout and holder,
 * and onBindViewHolder() applies visibility, the optional PinLockStyle and fresh click listeners.
 * Digit text and tags come from keyValues, whose -1 slot at index 9 lines up with the enter cell
 * so that position 10 shows 0. The public fields are read at bind time, so changes to them appear
 * only when cells are bound again.
 */
package com.zalmevia.nfxutils.pinlockview;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import pinlock.PinLockStyle;
import com.zalmevia.socrates.R;

public final class PinLockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public PinLockStyle style;
    public EnterClickListener enterListener;
    public ResetClickListener resetListener;
    public DeleteTouchListener deleteTouchListener;
    public PinLockListener pinListener;
    /**
     * Each flag sets its cell to VISIBLE or GONE on bind. Digit cells ignore these flags.
     */
    public boolean deleteVisible, enterVisible, resetVisible;
    /**
     * Delete listeners are attached only while this is above 0 and style.deleteEnabled is true.
     */
    public int pinLength;
    /**
     * Default layout of the 13 positions (0..12) is enter at 9, delete at 11 and reset at 12,
     * which leaves 0–8 and 10 for digits.
     */
    public int enterPosition = 9;
    public int deletePosition = 11;
    public int resetPosition = 12;

    /**
     * TYPE_NUM is the fallback for every position that is not claimed by the enter, delete or
     * reset fields.
     */
    private static final int TYPE_NUM = 0;
    private static final int TYPE_DELETE = 1;
    private static final int TYPE_ENTER = 2;
    private static final int TYPE_RESET = 3;

    /**
     * Holds {1,...,9,-1,0}, where index i is the digit shown at position i. Positions 0–8 show 1–9
     * and position 10 shows 0. The -1 at index 9 is never displayed, because position 9 is either
     * the enter cell or hidden.
     */
    public int[] keyValues = insertPlaceholder(new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 0});

    @Override
    public int getItemViewType(int position) {
        // The checks run enter, then delete, then reset, so when two position fields share a value
        // the earlier type wins. For example, deletePosition = 9 with enterPosition = 9 yields
        // TYPE_ENTER.
        if (position == enterPosition) {
            return TYPE_ENTER;
        } else if (position == deletePosition) {
            return TYPE_DELETE;
        } else if (position == resetPosition) {
            return TYPE_RESET;
        }
        return TYPE_NUM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each case casts to the holder class that onCreateViewHolder() inflates for the same type constant, so onCreateViewHolder()
        // and getItemViewType() must agree on that mapping.
        switch (holder.getItemViewType()) {
            case TYPE_NUM: {
                NumberViewHolder numberViewHolder = (NumberViewHolder) holder;
                // Positions 9 and 12 become digit cells only if enterPosition or resetPosition has
                // been moved. They are hidden then, since keyValues holds no digit for them.
                if (position == 9 || position == 12) {
                    numberViewHolder.button.setVisibility(View.GONE);
                } else {
                    numberViewHolder.button.setText(String.valueOf(keyValues[position]));
                    numberViewHolder.button.setVisibility(View.VISIBLE);
                    // The tag stores the digit as a boxed Integer, apart from the displayed text.
                    numberViewHolder.button.setTag(keyValues[position]);
                }
                // Without a style, the inflated layout keeps its own colour, size and background.
                if (style != null) {
                    numberViewHolder.button.setTextColor(style.textColor);
                    if (style.buttonBackground != null) {
                        numberViewHolder.button.setBackground(style.buttonBackground);
                    }
                    // COMPLEX_UNIT_PX makes textSize count as raw pixels, not sp.
                    numberViewHolder.button.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
                    // The cell is square, with buttonSize used for both width and height.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(style.buttonSize, style.buttonSize);
                    numberViewHolder.button.setLayoutParams(params);
                }
                // Each bind creates a new listener that wraps this adapter.
                numberViewHolder.button.setOnClickListener(new NumberButtonClickListener(this));
                break;
            }
            case TYPE_DELETE: {
                DeleteViewHolder clearViewHolder = (DeleteViewHolder) holder;
                if (deleteVisible) {
                    clearViewHolder.button.setVisibility(View.VISIBLE);
                    if (style != null && style.deleteButtonBackground != null) {
                        clearViewHolder.button.setBackground(style.deleteButtonBackground);
                    }
                } else {
                    clearViewHolder.button.setVisibility(View.GONE);
                }
                // Layout size is applied whether or not the delete cell is visible.
                if (style != null) {
                    LinearLayout.LayoutParams deleteButtonParams = new LinearLayout.LayoutParams(style.buttonSize, style.buttonSize);
                    clearViewHolder.button.setLayoutParams(deleteButtonParams);
                }
                if (deleteVisible) {
                    clearViewHolder.button.setVisibility(View.VISIBLE);
                    if (style != null && style.deleteButtonBackground != null) {
                        clearViewHolder.button.setBackground(style.deleteButtonBackground);
                    }
                }
                // When this check fails, this bind sets no click, long-click or touch listener on
                // the delete cell.
                if (style != null && style.deleteEnabled && pinLength > 0) {
                    clearViewHolder.button.setOnClickListener(new DeleteButtonClickListener(this));
                    clearViewHolder.button.setOnLongClickListener(new DeleteButtonLongClickListener(this));
                    clearViewHolder.button.setOnTouchListener(new DeleteButtonTouchListener(this, clearViewHolder));
                }
                break;
            }
            case TYPE_ENTER: {
                EnterViewHolder enterViewHolder = (EnterViewHolder) holder;
                // Text colour, background and size are applied only while the cell is visible. The
                // layout size below is applied either way.
                if (enterVisible) {
                    enterViewHolder.button.setVisibility(View.VISIBLE);
                    if (style != null) {
                        enterViewHolder.button.setTextColor(style.textColor);
                        if (style.buttonBackground != null) {
                            enterViewHolder.button.setBackground(style.buttonBackground);
                        }
                        enterViewHolder.button.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
                    }
                } else {
                    enterViewHolder.button.setVisibility(View.GONE);
                }
                if (style != null) {
                    LinearLayout.LayoutParams enterParams = new LinearLayout.LayoutParams(style.buttonSize, style.buttonSize);
                    enterViewHolder.button.setLayoutParams(enterParams);
                }
                // The enter listener is attached regardless of enterVisible.
                enterViewHolder.button.setOnClickListener(new EnterButtonClickListener(this));
                break;
            }
            case TYPE_RESET: {
                ResetViewHolder resetViewHolder = (ResetViewHolder) holder;
                // Follows the same pattern as the enter cell: styling only while visible, size and
                // listener always.
                if (resetVisible) {
                    resetViewHolder.button.setVisibility(View.VISIBLE);
                    if (style != null) {
                        resetViewHolder.button.setTextColor(style.textColor);
                        if (style.buttonBackground != null) {
                            resetViewHolder.button.setBackground(style.buttonBackground);
                        }
                        resetViewHolder.button.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
                    }
                } else {
                    resetViewHolder.button.setVisibility(View.GONE);
                }
                if (style != null) {
                    LinearLayout.LayoutParams resetParams = new LinearLayout.LayoutParams(style.buttonSize, style.buttonSize);
                    resetViewHolder.button.setLayoutParams(resetParams);
                }
                resetViewHolder.button.setOnClickListener(new ResetButtonClickListener(this));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false supplies layout params only, and leaves adding
        // the view to RecyclerView.
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_NUM) {
            View view = layoutInflater.inflate(R.layout.layout_number_item, parent, false);
            viewHolder = new NumberViewHolder(view);
        } else if (viewType == TYPE_DELETE) {
            View view = layoutInflater.inflate(R.layout.layout_delete_item, parent, false);
            viewHolder = new DeleteViewHolder(view);
        } else if (viewType == TYPE_RESET) {
            View view = layoutInflater.inflate(R.layout.layout_reset_item, parent, false);
            viewHolder = new ResetViewHolder(view);
        } else {
            View view = layoutInflater.inflate(R.layout.layout_enter_item, parent, false);
            viewHolder = new EnterViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 13, matching the default special positions and the digit slots in
        // keyValues.
        return 13;
    }

    public final class NumberViewHolder extends RecyclerView.ViewHolder {
        public Button button;

        public NumberViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.button);
        }
    }

    public final class DeleteViewHolder extends RecyclerView.ViewHolder {

        /**
         * The delete cell is a LinearLayout holding an image, not a Button, so onBindViewHolder()
         * gives it no text styling.
         */
        public LinearLayout button;
        public ImageView buttonImage;

        public DeleteViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.button);
            buttonImage = itemView.findViewById(R.id.buttonImage);
        }

    }

    public final class EnterViewHolder extends RecyclerView.ViewHolder {

        public Button button;

        public EnterViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.button);
        }
    }

    public final class ResetViewHolder extends RecyclerView.ViewHolder {
        public Button button;

        public ResetViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.button);
        }
    }

    // Inserts a -1 slot at index 9 so the last key moves one place to the right.
    public static int[] insertPlaceholder(int[] a) {
        // For the ten-digit input, r has 11 slots. Indices 0–8 copy straight across, and at i = 9
        // r[9] becomes -1 and r[10] gets a[9], giving {1,...,9,-1,0}. Inputs of nine or fewer
        // elements are copied unchanged, with a trailing default 0.
        int[] r = new int[a.length + 1];
        for (int i = 0; i < a.length; i++) {
            if (i < 9) {
                r[i] = a[i];
            } else {
                r[i] = -1;
                r[i + 1] = a[i];
            }
        }
        return r;
    }

    /**
     * None of these methods is called in this class. The listener objects built in
     * onBindViewHolder() receive the adapter instead.
     */
    public interface PinLockListener {
        void onNumberClicked(int keyValue);

        void onDeleteClicked();

        void onDeleteLongClicked();
    }

    public interface ResetClickListener {
        void onResetClicked();
    }

    @SuppressWarnings("unused")
    public interface EnterClickListener {
        void onEnterClicked();
    }

    @SuppressWarnings("unused")
    public interface DeleteTouchListener {
    }
}
