/*
 * Drives the home screen's speed-dial grid: each row of DialItemsManager becomes a
 * DialViewUrlItem, and long-press drags reorder dials by swapping their stored positions and
 * saving them. The first accepted drag switches on an edit mode. In edit mode, remove buttons
 * appear as rows are bound, the home view shows its finish control, and taps are ignored;
 * hideRemoveButtons or onBackPressed leaves it. Plus-button items can never be dragged or swapped.
 * setUiController must be called before a dial is tapped or the add dialog is opened, because
 * those paths read uiController.
 */
package com.it.hophucquan.webbrowser.ui.home.component.dial;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.managers.db.DialItemsManager;
import com.it.hophucquan.webbrowser.models.DialItem;
import com.it.hophucquan.webbrowser.ui.dialog.CustomTwoEditTextDialog;

public class DialViewAdapter extends RecyclerView.Adapter<DialViewAdapter.MyViewHolder> implements DraggableItemAdapter<DialViewAdapter.MyViewHolder> {

    private UIController uiController;
    /**
     * Edit-mode flag, read by binding, drag checks, the click listener and back handling.
     */
    private boolean isShowingRemoveButtons;
    private DialView dialView;
    private DialItemsManager dialItemsManager;

    public DialViewAdapter(DialView dialView) {
        this.dialView = dialView;
        dialItemsManager = dialView.dialItemsManager;
        Log("dialItemsManager size: " + dialItemsManager.size());
        // Stable ids let RecyclerView follow each dial by its key across the full refreshes done
        // after moves and removals.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return dialItemsManager.getItem(position).getKey();
    }

    @Override
    public int getItemViewType(int position) {
        DialItem dialItem = dialItemsManager.getItem(position);
        if (dialItem.isPlusButton()) {
            return DialViewBaseItem.PLUS;
        } else {
            return DialViewBaseItem.URL;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored and every holder wraps a DialViewUrlItem, though the distinct types
        // still keep plus and URL holders in separate recycling pools.
        DialViewUrlItem v = new DialViewUrlItem(parent.getContext());
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final DialItem itemData = dialItemsManager.getItem(position);
        holder.dialViewUrlItem.setItemData(itemData);

        // Plus items are skipped by both checks, so their remove-button visibility is left as it
        // was.
        if (isShowingRemoveButtons && !itemData.isPlusButton()) {
            holder.dialViewUrlItem.showRemoveButton();
        }

        if (!isShowingRemoveButtons && !itemData.isPlusButton()) {
            holder.dialViewUrlItem.hideRemoveButton();
        }

        // The listener is replaced on every bind so it captures this row's current item, not one
        // from an earlier binding of a recycled holder.
        holder.dialViewUrlItem.mRemoveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialItemsManager.remove(itemData);
                dialItemsManager.sort();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the manager's list size directly, while every per-position lookup goes through
        // getItem.
        return dialItemsManager.dialItems.size();
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {

        Log("onMoveItem(fromPosition = " + fromPosition + ", toPosition = " + toPosition + ")");

        // A move from or onto the plus button is dropped here, since onCheckCanDrop accepts every
        // target.
        if (fromPosition == toPosition || isPlusButton(fromPosition) || isPlusButton(toPosition)) {
            return;
        }

        DialItem touchingItemData = dialItemsManager.getItem(fromPosition);
        DialItem targetItemData = dialItemsManager.getItem(toPosition);

        // Only the two items' position values are exchanged; items between them keep theirs. For
        // example, a dragged item at 4 dropped on one at 6 ends at 6, and the other ends at 4.
        int touchingItemPosition = touchingItemData.getPosition();
        touchingItemData.setPosition(targetItemData.getPosition());
        targetItemData.setPosition(touchingItemPosition);

        touchingItemData.save();
        targetItemData.save();

        dialItemsManager.sort();

        notifyDataSetChanged();
    }

    private void Log(String e) {
        Log.d(getClass().getSimpleName(), e);
    }

    /**
     * Adapter有効化時の対象View判定（Draggableオブジェクトの判定）
     * すでにAPIのコールバックが来ている（引数viewにView/x/yが来ている）ので
     * それを元に判定すれば良い。
     * (x, y) は 引数 event の MotionEvent.getX(), MotionEvent.getY() と同じ値
     */
    @Override
    public boolean onCheckCanStartDrag(MyViewHolder holder, int position, int x, int y) {


        // PlusViewは動かさないようにする
        if (isPlusButton(position)) {
            return false;
        }

        // Drag+Dropが可能な状態なら削除ボタンを出して戻るボタンを完了ボタンにする
        if (!isShowingRemoveButtons) {
            isShowingRemoveButtons = true;
            dialView.uiController.homeView.showFinishDialEditing();
            // Shortens the long-press delay while editing; hideRemoveButtons restores it to 750.
            dialView.mRecyclerViewDragDropManager.setLongPressTimeout(150);
        }

        return true;
    }

    private boolean isPlusButton(int pos) {
        return dialItemsManager.getItem(pos).isPlusButton();
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(MyViewHolder holder, int position) {
        // A null range puts no limit on where a drag may go, so plus-button rules live in
        // onCheckCanStartDrag and onMoveItem.
        return null;
    }

    /**
     * 移動が開始されたView(Item)からドロップ先のView(Item)に変化したタイミング
     */
    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        return true;
    }

    public class ItemClickListener implements View.OnClickListener {

        final DialItem itemData;

        ItemClickListener(DialItem dialItem) {
            itemData = dialItem;
        }

        @Override
        public void onClick(View view) {
            // In edit mode a tap does nothing, so a press that starts a drag does not also open a
            // page or the dialog.
            if (isShowingRemoveButtons) {
                return;
            }

            if (itemData.isPlusButton()) {
                showAddUrlDialog();
            } else {
                // The current tab gets a fresh web view before the dial's URL is loaded into it.
                uiController.tabsController.getTab().freshWebView();
                uiController.loadUrl(itemData.getUrl(), true);
            }
        }
    }

    public void hideRemoveButtons() {
        isShowingRemoveButtons = false;
        // Rebinding every row lets onBindViewHolder hide each non-plus remove button.
        notifyDataSetChanged();
        dialView.mRecyclerViewDragDropManager.setLongPressTimeout(750);
    }

    /**
     * 編集中の場合は編集を完了する
     * @return
     *   true: 編集を完了した
     *   false: 編集中ではなかった
     */
    public boolean onBackPressed() {
        if (!isShowingRemoveButtons) {
            return false;
        }

        hideRemoveButtons();
        return true;
    }

    public static class MyViewHolder extends AbstractDraggableItemViewHolder {
        public DialViewUrlItem dialViewUrlItem;
        public MyViewHolder(View v) {
            super(v);
            // The cast holds because onCreateViewHolder only ever passes a DialViewUrlItem.
            dialViewUrlItem = (DialViewUrlItem) v;
        }
    }

    public void setUiController(UIController uiController) {
        this.uiController = uiController;
    }

    private void showAddUrlDialog() {
        final CustomTwoEditTextDialog dialog = new CustomTwoEditTextDialog(uiController.getActivity());
        dialog.setTitle(uiController.getString(R.string.url_bar_menu_add_to_home));
        dialog.setEditTextOneHint(uiController.getString(R.string.title));
        dialog.setEditTextTwoHint(uiController.getString(R.string.url));
        dialog.setYesButtonText(uiController.getString(R.string.action_add));
        dialog.setNoButtonText(uiController.getString(R.string.action_cancel));
        dialog.setDialogClickListener(new CustomTwoEditTextDialog.DialogClickListener() {
            @Override
            public void onYesOrNoClick(CustomTwoEditTextDialog.ButtonType buttonType) {
                if (buttonType == CustomTwoEditTextDialog.ButtonType.POSITIVE) {
                    // The first field is taken as the title and the second as the URL, matching
                    // the hints set above.
                    addUrl(dialog.mEditTextOne.getText().toString(), dialog.mEditTextTwo.getText().toString());
                } else {
                    dialog.dismiss();
                }
            }
        });
        // Non-cancelable, so only the dialog's buttons can close it, not back or an outside touch.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void addUrl(String title, String url) {
        dialItemsManager.addUrl(title, url, null);
    }
}
