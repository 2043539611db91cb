/*
 * Dispatches taps on a works row to the owning MyWorksDetailFragment by view tag, and turns any
 * long press into the delete confirmation.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.holder.MyWorksHolder;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.net.work.bean.WorksWithTag;
import midavel.android.amstory.ui.activity.MPlayerActivity;
import midavel.android.amstory.utils.PaymentDialogHelper;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

class MyWorksItemCallback extends RecyclerItemCallback<WorksWithTag, MyWorksHolder> {
    /**
     * Held to reach the fragment's child fragment manager, its activity and its package-private
     * actions.
     */
    private final MyWorksDetailFragment fragment;

    MyWorksItemCallback(MyWorksDetailFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(int position, WorksWithTag model, int tag, MyWorksHolder holder) {
        // Tag 0 plays the work in MPlayerActivity only once PaymentDialogHelper's check dialog
        // runs its callback; 1 shares, 2 opens the story's reviews, 3 asks to delete, and other
        // tags are ignored.
        switch (tag) {
            case 0:
                PaymentDialogHelper.showWorkCheckDialog(fragment.getChildFragmentManager(), model.getId(),model.getStoryTitle(), () -> {

                    Router.newIntent(fragment.getActivity())
                            .to(MPlayerActivity.class)
                            .putSerializable(Works.TAG, model)
                            .launch();

                });
                break;
            case 1:
                fragment.funcShare(model);
                break;
            case 2:
                fragment.routerToStoryReview(model.getStoryId());
                break;
            case 3:
                fragment.showDeleteDialog(model, position);
                break;

        }

    }

    @Override
    public void onItemLongClick(int position, WorksWithTag model, int tag, MyWorksHolder holder) {
        fragment.showDeleteDialog(model, position);

    }
}
