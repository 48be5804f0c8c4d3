/*
 * Builds a fixed grid of emoji cells sized to a given pixel area, then fills that grid with images
 * and click handlers. The five-argument constructor stores the grid size and area, computes cell
 * size, padding and top margin, and then inflates the rows of cells, tagging each cell with an
 * EmojiViewHolder. setData later walks those tagged cells in row order. The last cell of the last
 * row shows a delete icon instead of an emoji.
 */
package com.zalnera.androidphone.emotion.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.emotion.model.EmojiItem;
import com.zalnera.androidphone.emotion.listener.EmojiSelectListener;

import java.util.List;

public class EmotionLayout extends LinearLayout {

    private Context context;
    private int columns;        // 列数
    private int rows;           // 行数
    /**
     * Package-visible and null until setOnEmojiClickListener is called.
     */
    EmojiSelectListener emojiClickListener;
    private int availableWidth; // 可用的布局宽度
    private int availableHeight;// 可用的布局高度
    private int cellSize;       // 每个emoji表情项的显示布局尺寸
    private int cellPadding;    // 每项左右内边距
    private int topMargin;

    /**
     * On its own this leaves rows, columns and the context field unset, so no cells are computed
     * or built.
     */
    public EmotionLayout(Context context) {
        super(context);
    }

    public EmotionLayout(Context context, int rows, int columns, int availableHeight, int availableWidth) {
        this(context);
        this.columns = columns;
        this.rows = rows;
        this.availableHeight = availableHeight;
        this.availableWidth = availableWidth;
        // The context must be stored before the two calls below, since both read resources through
        // it. Layout must be computed before the grid, because the grid uses cellSize, cellPadding
        // and topMargin.
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        computeCellLayout();
        buildEmojiGrid();
    }

    /**
     * Cells are first fitted to the width: (width - 2 * spacing) / columns. For example, width
     * 1080, spacing 20 and 7 columns give 148. With 3 rows the grid is 444 tall, so a height of
     * 600 leaves 156, and topMargin 78 centres the grid. If the rows do not fit, cells shrink to
     * height / rows and the spare width becomes per-cell side padding. A height of 300 gives cells
     * of 100 and padding (1080 - 700 - 40) / 7 / 2 = 24. With zero rows or columns, everything
     * stays 0.
     */
    private void computeCellLayout() {
        if (rows > 0 && columns > 0) {
            int horizontalSpacing = context.getResources().getDimensionPixelSize(R.dimen.emoji_horizontal_spacing);
            cellSize = (availableWidth - horizontalSpacing * 2) / columns;
            int heightSpacing = availableHeight - cellSize * rows;
            if (heightSpacing > 0) {
                topMargin = heightSpacing / 2;
                cellPadding = 0;
            } else {
                cellSize = availableHeight / rows;
                cellPadding = (availableWidth - columns * cellSize - horizontalSpacing * 2) / columns / 2;
                topMargin = 0;
            }
        }
    }

    /**
     * Each row pads its sides by the spacing. Each cell's image view is forced to a cellSize
     * square. The cast assumes the image's parent in emotion_item_image is a LinearLayout.
     */
    public void buildEmojiGrid() {
        LayoutParams itemParams;
        int horizontalSpacing = context.getResources().getDimensionPixelSize(R.dimen.emoji_horizontal_spacing);
        // Zero width with weight 1 splits each row equally among the columns. This one params
        // object is passed for every cell.
        itemParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        for (int i = 0; i < rows; i++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(horizontalSpacing, 0, horizontalSpacing, 0);
            for (int j = 0; j < columns; j++) {
                View view = LayoutInflater.from(context).inflate(R.layout.emotion_item_image, null);
                view.setPadding(cellPadding, 0, cellPadding, 0);
                EmojiViewHolder viewHolder = new EmojiViewHolder(this);
                LayoutParams iconParams;
                viewHolder.imageView = (ImageView) view.findViewById(R.id.image);
                iconParams = (LayoutParams) viewHolder.imageView.getLayoutParams();
                iconParams.height = cellSize;
                iconParams.width = cellSize;
                view.setTag(viewHolder);
                row.addView(view, itemParams);
            }
            // Only the first row carries topMargin, which shifts the whole grid down by the
            // centring amount.
            if (i == 0) {
            	LinearLayout.LayoutParams myLayoutParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            	myLayoutParams.topMargin=topMargin;
            	row.setLayoutParams(myLayoutParams);
            }
            addView(row);
        }
    }

    /**
     * Does nothing for a null or empty list, and returns early if a row, cell or holder is
     * missing. index counts every cell in row-major order. In a 3x7 grid, cells 0-19 take items
     * 0-19 and cell 20 is delete. With 15 items, cells 15-19 get a transparent background and no
     * listener. Items past 19 are ignored. A null entry leaves its cell untouched, but index still
     * advances.
     */
    public void setData(List<EmojiItem> datas) {
        if (datas == null || datas.size() == 0) {
        	return;
        }
        final int count = getChildCount();
        for (int i = 0, index = 0; i < count; i++) {
            ViewGroup row = (ViewGroup) getChildAt(i);
            if (row == null) {
                return;
            }
            for (int j = 0; j < columns; j++) {
                View item = row.getChildAt(j);
                if (item == null) {
                    return;
                }
                EmojiViewHolder holder = (EmojiViewHolder) item.getTag();
                if (holder == null) {
                    return;
                }
                // The final position is reserved for delete whatever the data size, so a page
                // shows at most rows * columns - 1 emojis.
                if (i == rows - 1 && j == columns - 1) {
                    // 显示删除图标
                    holder.imageView.setImageResource(R.drawable.emotion_delete);
                    row.getChildAt(j).setOnClickListener(new DeleteClickListener(this));
                } else {
                    if (index < datas.size()) {
                        EmojiItem item2 = datas.get(index);
                        if (item2 != null) {
                            if (item2 != null) holder.imageView.setImageResource(item2.getImageResId());
                            row.getChildAt(j).setOnClickListener(new EmojiItemClickListener(this, item2));
                        }
                    } else {
                        row.getChildAt(j).setBackgroundColor(0);
                    }
                }
                index++;
            }
        }
    }

    public void setOnEmojiClickListener(EmojiSelectListener emojiClickListener) {
        this.emojiClickListener = emojiClickListener;
    }
}
