/* Stand-in for NavigationTabBar (devlight.io.library.ntb), which no registry serves: a bottom bar of icon-and-title tabs with badges, kept in step with a ViewPager. */
package devlight.io.library.ntb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class NavigationTabBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private List<Model> models = new ArrayList<>();
    private int modelIndex = -1;
    private ViewPager viewPager;
    private OnTabBarSelectedIndexListener listener;

    public interface OnTabBarSelectedIndexListener {
        void onStartTabSelected(Model model, int index);

        void onEndTabSelected(Model model, int index);
    }

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        setBackgroundColor(0xFF37474F);
    }

    public List<Model> getModels() {
        return models;
    }

    public void setModels(List<Model> models) {
        this.models = models;
        for (Model model : models) {
            model.bar = this;
        }
        requestLayout();
        invalidate();
    }

    public void setOnTabBarSelectedIndexListener(OnTabBarSelectedIndexListener listener) {
        this.listener = listener;
    }

    /** Pages and tabs follow each other from here on; the given index is selected now. */
    public void setViewPager(ViewPager pager, int index) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        setModelIndex(index);
    }

    public void setModelIndex(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
        select(index);
    }

    private void select(int index) {
        if (index == modelIndex || index < 0 || index >= models.size()) {
            return;
        }
        modelIndex = index;
        if (listener != null) {
            listener.onStartTabSelected(models.get(index), index);
        }
        invalidate();
        // This stub calls onEndTabSelected straight after onStartTabSelected, with no animation
        // between them, unlike NavigationTabBar, which calls it when the selection animation ends.
        if (listener != null) {
            listener.onEndTabSelected(models.get(index), index);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !models.isEmpty()) {
            setModelIndex(Math.min(models.size() - 1, (int) (event.getX() * models.size() / getWidth())));
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (56 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (models.isEmpty()) {
            return;
        }
        float cell = (float) getWidth() / models.size();
        int icon = (int) (24 * density);
        int top = (int) (6 * density);
        for (int i = 0; i < models.size(); i++) {
            Model model = models.get(i);
            int alpha = i == modelIndex ? 255 : 120;
            int cx = (int) (cell * i + cell / 2);
            Drawable d = i == modelIndex && model.selectedIcon != null ? model.selectedIcon : model.icon;
            if (d != null) {
                d.setBounds(cx - icon / 2, top, cx + icon / 2, top + icon);
                d.setAlpha(alpha);
                d.draw(canvas);
            }
            paint.setColor(model.color);
            paint.setAlpha(alpha);
            paint.setTextSize(11 * density);
            if (model.title != null) {
                canvas.drawText(model.title, cx, top + icon + 14 * density, paint);
            }
            if (model.badgeShowed) {
                float bx = cx + icon / 2f;
                float r = 8 * density;
                paint.setColor(0xFFF44336);
                canvas.drawCircle(bx, top + r / 2, r, paint);
                paint.setColor(0xFFFFFFFF);
                paint.setTextSize(9 * density);
                canvas.drawText(model.badgeTitle == null ? "" : model.badgeTitle, bx, top + r / 2 + 3 * density, paint);
            }
        }
    }

    public static class Model {
        private final Drawable icon;
        private final Drawable selectedIcon;
        private final int color;
        private final String title;
        private String badgeTitle;
        private boolean badgeShowed;
        NavigationTabBar bar;

        Model(Builder builder) {
            icon = builder.icon == null ? null : builder.icon.mutate();
            selectedIcon = builder.selectedIcon == null ? null : builder.selectedIcon.mutate();
            color = builder.color;
            title = builder.title;
        }

        public String getTitle() {
            return title;
        }

        public String getBadgeTitle() {
            return badgeTitle;
        }

        public boolean isBadgeShowed() {
            return badgeShowed;
        }

        public void updateBadgeTitle(String badgeTitle) {
            this.badgeTitle = badgeTitle;
            redraw();
        }

        public void showBadge() {
            badgeShowed = true;
            redraw();
        }

        public void hideBadge() {
            badgeShowed = false;
            redraw();
        }

        private void redraw() {
            if (bar != null) {
                bar.invalidate();
            }
        }

        public static class Builder {
            private final Drawable icon;
            private final int color;
            private String title;
            private Drawable selectedIcon;

            public Builder(Drawable icon, int color) {
                this.icon = icon;
                this.color = color;
            }

            public Builder title(String title) {
                this.title = title;
                return this;
            }

            public Builder selectedIcon(Drawable selectedIcon) {
                this.selectedIcon = selectedIcon;
                return this;
            }

            public Model build() {
                return new Model(this);
            }
        }
    }
}
