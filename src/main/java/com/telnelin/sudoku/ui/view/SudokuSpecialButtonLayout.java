/*
 * Builds the row of special action buttons, one for each entry of
 * SudokuButtonType.getSpecialButtons(). Each button sits in a clickable vertical container tagged
 * with its type. The shared click listener reads that tag and calls the GameController to clear a
 * cell, redo, undo, give a hint or toggle notes. The Hint entry also carries a badge whose text
 * getHintText derives from the auto-fill count, WSC mode and the reward hints stored in GameStore,
 * and ad offers and used hints are reported through HintAdListener. onGameStateChanged swaps the
 * note icon and recolors the keyboard. buildSpecialButtons must run before clicks, state changes
 * or setButtonsEnabled, because it sets controller, keyboardLayout and specialButtons.
 */
package com.telnelin.sudoku.ui.view;

import listener.GameListener;

import app.sudoku.util.EventLogger;
import app.sudoku.util.GameStore;

import tooltip.TooltipListener;
import button.SpecialImageButton;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnelin.sudoku.R;
import com.telnelin.sudoku.controller.GameController;

public class SudokuSpecialButtonLayout extends LinearLayout implements GameListener {

    /**
     * Constructs a new special button layout.
     * 
     * @param context
     *        the context.
     * @param attrs
     *        the set of attributes associated with this layout.
     */
    public SudokuSpecialButtonLayout(final Context context, final AttributeSet attrs) {
        // Field initializers run after super, so specialButtonCount is already set here. Each
        // container then takes weight 1 of this sum.
        super(context, attrs);
        setWeightSum(specialButtonCount);
    }

    private GameController controller;

    /**
     * Number of special types. It sizes both specialButtons and the weight sum.
     */
    public int specialButtonCount = SudokuButtonType.getSpecialButtons().size();

    private SpecialImageButton[] specialButtons;

    private TooltipListener tooltipListener;



    /**
     * Recolored through updateTextColor whenever note mode changes.
     */
    private SudokuKeyboardLayout keyboardLayout;
    private HintAdListener hintAdListener;
    /**
     * Tag used to find the hint badge again later.
     */
    private final String hintStatusTag = "hintStatus";

    /**
     * showHintAd is called when a hint would need an ad. onHintUsed is called after a hint has
     * been revealed.
     */
    public interface HintAdListener {
        void showHintAd();
        void onHintUsed();
    }
    
    /**
     * Badge text shows the free hints left plus reward hints, or "Ad" when both are used up. With
     * a WSC puzzle, 5 are free: 2 used and 3 reward hints show "6". Once 5 are used it
     * shows 3.
     */
    private String getHintText() {
        
        int autoFillCount = controller.getAutoFillCount();
        boolean isWscPlay = controller.isWscPlay();
        int freeHints = isWscPlay ? 5 : 1;

        // The free hints left are freeHints minus autoFillCount. For example, outside WSC with a
        // count of 0 and no reward hints, the badge shows 1.
        if(autoFillCount < freeHints) {
            freeHints = freeHints - autoFillCount;
            freeHints += GameStore.getRewardHints(getContext());
            return String.valueOf(freeHints);
        } else {
            if(GameStore.getRewardHints(getContext()) > 0) {
                freeHints = GameStore.getRewardHints(getContext());
                return String.valueOf(freeHints);
            } else {
                return  "Ad";
            }
        }
    }

    /**
     * Builds the controls for the various special actions (i.e. undo, redo, delete & notemode).
     */
    public void buildSpecialButtons(final int itemHeight,
                              final boolean compact,
                              final GameController controller,
                              final SudokuKeyboardLayout keyboardLayout,
                              final int orientation) {

        // Stored so that note toggling can recolor the number keys.
        this.keyboardLayout = keyboardLayout;

        this.controller = controller;
        // Only a non-null controller is registered for state changes.
        if (controller != null) {
            controller.addStateListener(this);
        }

        // Slot i follows the order of getSpecialButtons(), and i advances once per type.
        specialButtons = new SpecialImageButton[specialButtonCount];

        int i = 0;
        for (SudokuButtonType type : SudokuButtonType.getSpecialButtons()) {
            // Taps land on this container, not the image: it carries the type tag and the
            // listener, and the image is made non-clickable below.
            LinearLayout containerButtons = new LinearLayout(getContext());
            containerButtons.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams containerButtonsParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1
            );

            // Orientation 1 is the value of LinearLayout.VERTICAL. In that case each container
            // gets 25 px of horizontal padding.
            if (orientation == 1) containerButtons.setPadding(25, 0, 25,0);
            containerButtons.setLayoutParams(containerButtonsParams);
            containerButtons.setTag(type);
            containerButtons.setGravity(Gravity.CENTER);
            containerButtons.setOnClickListener(clickListener);
            containerButtons.setClickable(true);
            containerButtons.setFocusable(true);
            // Resolves the theme's selectableItemBackground, which gives the container the
            // platform touch feedback.
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            containerButtons.setBackgroundResource(outValue.resourceId);

            specialButtons[i] = new SpecialImageButton(getContext(), null);

            // The Spacer image is invisible but keeps its space. Its container still takes taps,
            // which fall to the listener's default branch.
            if(type == SudokuButtonType.Spacer) specialButtons[i].setVisibility(INVISIBLE);
            specialButtons[i].setType(type);
            specialButtons[i].setImageResource(type.getResID());

            specialButtons[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            specialButtons[i].setAdjustViewBounds(false);
            specialButtons[i].setBackground(null);

            specialButtons[i].setFocusable(false);
            specialButtons[i].setClickable(false);

            if (type == SudokuButtonType.Hint) {

                // Puts the hint image in a RelativeLayout so the badge can sit to the right of the
                // image, aligned with its top.
                RelativeLayout hintButton = new RelativeLayout(getContext());

                LinearLayout.LayoutParams r = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                hintButton.setLayoutParams(r);

                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                p.addRule(RelativeLayout.CENTER_HORIZONTAL);
                p.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                // In a compact layout a positive itemHeight fixes the image height, and the labels
                // below are left out.
                if (compact && itemHeight > 0) {
                    p.height = itemHeight;
                }

                // A generated id lets the badge's layout rules refer to the image.
                int imageId = View.generateViewId();
                specialButtons[i].setId(imageId);
                specialButtons[i].setLayoutParams(p);

                TextView tv = new TextView(getContext());
                tv.setMaxLines(1);
                // Sets the first badge text. getHintText reads the controller, so it must be
                // non-null here.
                tv.setText(getHintText());
                tv.setTextSize(12);
                tv.setTextColor(getResources().getColor(R.color.orange_special));
                tv.setBackgroundResource(R.drawable.text_status_background);
                tv.setMinWidth((int) getResources().getDimension(R.dimen.text_status_min_width));
                tv.setPadding((int) getResources().getDimension(R.dimen.text_status_padding), 0, (int) getResources().getDimension(R.dimen.text_status_padding), 0);
                tv.setGravity(Gravity.CENTER);
                tv.setTag(hintStatusTag);

                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                textParams.addRule(RelativeLayout.ALIGN_TOP, imageId);
                textParams.addRule(RelativeLayout.RIGHT_OF, imageId);
                tv.setLayoutParams(textParams);

                hintButton.addView(specialButtons[i]);
                hintButton.addView(tv);

                containerButtons.addView(hintButton);
            } else {
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                if (compact && itemHeight > 0) {
                    buttonParams.height = itemHeight;
                }

                specialButtons[i].setLayoutParams(buttonParams);
                containerButtons.addView(specialButtons[i]);
            }

            TextView buttonName = new TextView(getContext());
            buttonName.setText(SudokuButtonType.getNameId(type));
            buttonName.setTextColor(getResources().getColor(R.color.semi_transparent_text));
            buttonName.setLayoutParams(new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            ));

            // The name label is added only outside compact mode.
            if (!compact) containerButtons.addView(buttonName);
            addView(containerButtons);
            i++;
        }
    }

    /**
     * Dispatches on the type tag of the tapped container. Views without a SudokuButtonType tag are
     * ignored.
     */
    OnClickListener clickListener = new OnClickListener() {
        public void onClick(final View v) {

            Object tag = v.getTag();

            if (tag instanceof SudokuButtonType) {
                final SudokuButtonType type = (SudokuButtonType) tag;

                switch(type) {
                    default:
                        break;

                    case Delete:
                        // Logs the first erase once, then clears the flag.
                        if (GameStore.getBooleanPref(getContext(), "isFirstClickErase", false)) {
                            EventLogger.logEvent("firstClickErase");
                            GameStore.setBoolean(getContext(), "isFirstClickErase", false);
                        }

                        controller.clearSelectedCell();
                        break;
                    case Do:
                        controller.redo();
                        break;
                    case Undo:
                        if (GameStore.getBooleanPref(getContext(), "isFirstClickUndo", false)) {
                            EventLogger.logEvent("firstClickUndo");
                            GameStore.setBoolean(getContext(), "isFirstClickUndo", false);
                        }
                        controller.undo();
                        break;
                    case Hint:

                        // Free hints are 5 in WSC play and 1 otherwise, the same counts
                        // getHintText uses.
                        int autoFillCount = controller.getAutoFillCount();
                        boolean isWscPlay = controller.isWscPlay();
                        int freeHints = isWscPlay ? 5 : 1;

                        if (GameStore.getBooleanPref(getContext(), "isFirstClickHint", false)) {
                            EventLogger.logEvent("firstClickHint");
                            GameStore.setBoolean(getContext(), "isFirstClickHint", false);
                        }

                        // Free hints are used up and no reward hints are left: offer an ad
                        if(autoFillCount >= freeHints && hintAdListener != null && GameStore.getRewardHints(getContext()) <= 0) {
                            hintAdListener.showHintAd();
                            break;
                        }

                        // With a selection, a cell that is already correct gets nothing: the
                        // method returns before the badge or listener are touched.
                        if(controller.hasSelection()) {
                            if (controller.isCorrect(controller.getSelectedRow(), controller.getSelectedCol())) {
                                return;
                            }

                            // The earlier check already handles a set listener, so this stops the
                            // hint only when no listener is set.
                            if(autoFillCount >= freeHints && GameStore.getRewardHints(getContext()) <= 0) {
                                if (hintAdListener != null) {
                                    hintAdListener.showHintAd();
                                }
                                break;
                            }

                            controller.revealHint();

                            // Reward hints are spent only after the free ones are gone. With
                            // freeHints 1 and a count of 0, this hint is free.
                            if(autoFillCount >= freeHints) {
                                GameStore.addRewardHints(getContext(), -1);
                            }

                            // Rereads the count and reward hints so the badge matches the values
                            // after the hint.
                            updateHintText();

                            if (hintAdListener != null) {
                                hintAdListener.onHintUsed();
                            }
                            break;
                        }

                        // If a cell position is set but there is no selection, a tooltip is shown.
                        // With no position at all, a toast is shown instead.
                        if(controller.getSelectedRow()>=0 && controller.getSelectedCol() >= 0 && tooltipListener != null) {
                            tooltipListener.showTooltip(controller.getSelectedRow(), controller.getSelectedCol(), R.string.tp_cell_toremove07);
                            break;
                        }

                        Toast.makeText(getContext(), R.string.no_cell_selected, Toast.LENGTH_SHORT).show();
                        break;
                    case NoteToggle:
                        if (GameStore.getBooleanPref(getContext(), "isFirstClickNote", false)) {
                            EventLogger.logEvent("firstClickNote");
                            GameStore.setBoolean(getContext(), "isFirstClickNote", false);
                        }

                        // Flips note mode, then refreshes the keyboard color and this layout's
                        // note icon right away.
                        controller.setNoteMode(!controller.isNoteMode());

                        keyboardLayout.updateTextColor();
                        onGameStateChanged();

                        break;
                }
            }
        }
    };

    /**
     * Searches this layout for the badge by its tag. Nothing happens if the badge is missing, for
     * example before the layout is built.
     */
    public void updateHintText() {
        View tv = findViewWithTag(hintStatusTag);
        if(tv!= null && tv instanceof TextView) {
            ((TextView) tv).setText(getHintText());
        }
    }

    /**
     * Refreshes the badge after a reward, since getHintText reads the reward count from GameStore.
     */
    public void onHintRewarded() { updateHintText(); }

    @Override
    public void onGameStateChanged() {

        // Only the NoteToggle button reacts: its icon shows the current note mode and the number
        // keys are recolored to match.
        for(int i = 0; i < specialButtons.length; i++) {

            switch(specialButtons[i].getType()) {
                default:
                    break;
                case NoteToggle:

                    specialButtons[i].setImageResource((controller.isNoteMode()) ? R.drawable.icon_note_enabled : R.drawable.icon_note_disabled);
                    keyboardLayout.updateTextColor();
                    break;
            }
        }
    }

    public void setButtonsEnabled(final boolean enabled) {
        // Switches the image buttons.
        for (final SpecialImageButton button : specialButtons) {
            button.setEnabled(enabled);
        }
        // Taps land on the containers, so they are switched too.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    public void setHintAdListener(HintAdListener listener) {
        hintAdListener = listener;
    }

    public void setTooltipListener(TooltipListener listener) {
        tooltipListener = listener;
    }
}
