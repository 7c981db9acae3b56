/*
 * Builder-style setters hand the bar its hint view, layout manager, header count and rows.
 * setNeedRealIndex has to come before setmSourceDatas, because the flag is read only while the
 * rows are tagged. The sorted rows and their tags are the state shared by drawing, touch and
 * scrolling: onDraw splits the height into equal cells, one per letter, and onTouchEvent maps a
 * touch's y to a cell the same way before scrollTo finds that letter's first row.
 */
package com.belsario.chat.android.easeui.modules.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The letter bar beside a contact list. setmSourceDatas tags each row with the initial of its
 * name (the pinyin initial for a Chinese character, "#" for anything else) and sorts the rows by
 * tag, then by name, in place. Touching a letter shows it in the hint view and scrolls the list
 * to the first row of that letter (after the header rows). With setNeedRealIndex(true) the bar
 * shows only the letters the rows have.
 */
public class IndexBar extends View {
    /**
     * The bar's letters in display order; the sort ranks tags by their position here, so "#" rows
     * come last.
     */
    private static final List<String> ALL_INDEX = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#");
    /** The first character, in pinyin order, of each initial below. */
    private static final String BOUNDARIES = "阿八嚓哒妸发旮哈讥咔垃妈拏噢妑七呥扨它穵夕丫帀";
    /**
     * There are no I, U or V, because no pinyin syllable starts with them; index i pairs with the
     * boundary character at the same index.
     */
    private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    /** Chinese (pinyin) order; android.icu's on API 24+, where the JVM's java.text one differs. */
    private final Comparator<Object> collator = Build.VERSION.SDK_INT >= 24
            ? android.icu.text.Collator.getInstance(Locale.CHINA) : java.text.Collator.getInstance(Locale.CHINA);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts as the full alphabet; replaced by the letters in use only when needRealIndex is set.
     */
    private List<String> indexes = ALL_INDEX;
    private List<? extends BaseIndexPinyinBean> sourceDatas = new ArrayList<>();
    private TextView pressedShowTextView;
    private LinearLayoutManager layoutManager;
    private boolean needRealIndex;
    /**
     * Rows above the data in the list, added to each row's index when scrolling.
     */
    private int headerViewCount;

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public IndexBar setmPressedShowTextView(TextView pressedShowTextView) {
        this.pressedShowTextView = pressedShowTextView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public IndexBar setHeaderViewCount(int headerViewCount) {
        this.headerViewCount = headerViewCount;
        return this;
    }

    /** Tags and sorts the rows in place (the list the adapter shows). */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        this.sourceDatas = sourceDatas;
        for (BaseIndexPinyinBean bean : sourceDatas) {
            String tag = initial(bean.getTarget());
            bean.setBaseIndexTag(tag);
            // The pinyin field gets the same one-letter tag.
            bean.setBaseIndexPinyin(tag);
        }
        Collections.sort(sourceDatas, (a, b) -> {
            int byTag = Integer.compare(ALL_INDEX.indexOf(a.getBaseIndexTag()), ALL_INDEX.indexOf(b.getBaseIndexTag()));
            // Rows with equal tags fall back to comparing the full names under the Chinese
            // collator.
            return byTag != 0 ? byTag : collator.compare(String.valueOf(a.getTarget()), String.valueOf(b.getTarget()));
        });
        if (needRealIndex) {
            // Gathered from the sorted rows, so each letter in use appears once and in bar order.
            List<String> real = new ArrayList<>();
            for (BaseIndexPinyinBean bean : sourceDatas) {
                if (!real.contains(bean.getBaseIndexTag())) {
                    real.add(bean.getBaseIndexTag());
                }
            }
            indexes = real;
        }
        requestLayout();
        return this;
    }

    private String initial(String text) {
        if (text == null || text.isEmpty()) {
            return "#";
        }
        // ASCII letters map to themselves in upper case, so "alice" gives "A".
        char c = Character.toUpperCase(text.charAt(0));
        if (c >= 'A' && c <= 'Z') {
            return String.valueOf(c);
        }
        // Digits, punctuation and non-Han scripts all go under "#".
        if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
            return "#";
        }
        // Walks the boundaries from last to first and takes the first one the character sorts at
        // or after, i.e. the nearest boundary not above it; a character sorting before the first
        // boundary falls through to "#".
        for (int i = BOUNDARIES.length() - 1; i >= 0; i--) {
            if (collator.compare(String.valueOf(c), String.valueOf(BOUNDARIES.charAt(i))) >= 0) {
                return String.valueOf(INITIALS.charAt(i));
            }
        }
        return "#";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indexes.isEmpty()) {
            return;
        }
        // Example: 27 letters on a 540 px bar give 20 px cells.
        float cell = (float) getHeight() / indexes.size();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < indexes.size(); i++) {
            // Ascent is negative, so subtracting half of ascent plus descent lowers the baseline
            // from the cell's middle enough to centre the glyphs vertically.
            float baseline = cell * i + cell / 2 - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(indexes.get(i), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (indexes.isEmpty()) {
                    return true;
                }
                // Uses the same cell maths as drawing: y 250 on 540 px with 27 letters gives 12.5,
                // truncated to 12, which is "M".
                int index = (int) (event.getY() / getHeight() * indexes.size());
                // Clamped because a held finger can move above or below the view.
                String letter = indexes.get(Math.max(0, Math.min(indexes.size() - 1, index)));
                if (pressedShowTextView != null) {
                    pressedShowTextView.setVisibility(VISIBLE);
                    pressedShowTextView.setText(letter);
                }
                scrollTo(letter);
                return true;
            // Lifting or cancelling the touch hides the hint.
            default:
                if (pressedShowTextView != null) {
                    pressedShowTextView.setVisibility(GONE);
                }
                return true;
        }
    }

    private void scrollTo(String letter) {
        if (layoutManager == null) {
            return;
        }
        // Takes the first row with that tag; a letter with no rows leaves the list where it is.
        for (int i = 0; i < sourceDatas.size(); i++) {
            if (letter.equals(sourceDatas.get(i).getBaseIndexTag())) {
                layoutManager.scrollToPositionWithOffset(i + headerViewCount, 0);
                return;
            }
        }
    }
}
