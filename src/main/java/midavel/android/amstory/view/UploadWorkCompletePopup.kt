/*
 * Shows a bottom sheet after a work is uploaded, fills in day and work counts from a
 * WorksWithQrCode, and offers share and reading-note actions. Every constructor ends by calling
 * init. init inflates the layout, clears the sheet background, fills the views and then wires the
 * clicks. After construction, callers may set a type callback and change the title by status.
 */
package midavel.android.amstory.view

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.ShareWorkPictureFunction
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.resetBehavior
import midavel.android.amstory.net.work.bean.WorksWithQrCode
import midavel.android.amstory.ui.activity.review.StoryReviewActivity

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf

import com.google.android.material.bottomsheet.BottomSheetDialog

class UploadWorkCompletePopup : BottomSheetDialog {

    /**
     * Constructors without a works argument keep this default instance, so the views read its
     * fields.
     */
    private var works: WorksWithQrCode = WorksWithQrCode()
    /**
     * Optional; it is told which share type was picked before the share itself runs.
     */
    private var typeChooseCallback: ShareBottomView.TypeChooseCallback? = null

    /**
     * Assigned only by the two constructors that take works, and lateinit throws if it is read
     * unset, so the click handlers need one of those constructors.
     */
    private lateinit var activity: BaseActivity

    @JvmOverloads
    constructor(context: Context, theme: Int = 0) : super(context, theme) {
        init(context)
    }

    constructor(context: Context, works: WorksWithQrCode) : super(context) {
        this.works = works
        this.activity = context as BaseActivity
        init(context)
    }

    constructor(context: Context, theme: Int, works: WorksWithQrCode) : super(
        context,
        theme
    ) {
        this.works = works
        this.activity = context as BaseActivity
        init(context)
    }

    protected constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener
    ) : super(context, cancelable, cancelListener) {
        init(context)
    }

    private fun init(context: Context) {
        // With a null root the attachToRoot flag has no effect, and the inflated root view is
        // returned.
        val inflate = LayoutInflater.from(context)
            .inflate(R.layout.popup_upload_work_complete, null, true)
        setContentView(inflate)
        // 重置 Sheet 行为
        resetBehavior(inflate)
        // 设置背景透明
        window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            ?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        // The group is hidden here, but loadData then calls initReadInfo, which passes true for
        // the same group.
        findViewById<Group>(R.id.groupReadInfoCount)!!.changeVisibility(false)

        loadData()



        initView()
        initClick()


    }

    private fun loadData() {
        initReadInfo()
    }

    private fun initReadInfo() {

        findViewById<Group>(R.id.groupReadInfoCount)!!.changeVisibility(true)
        // dayNum and workNum are shown as their plain string forms.
        findViewById<TextView>(R.id.readInfoDays)!!.text = works.dayNum.toString()
        findViewById<TextView>(R.id.readInfoCount)!!.text = works.workNum.toString()

    }


    private fun initView() {

        // The reading-note button is shown only for a positive storyId; for example, a storyId of
        // 0 passes false.
        findViewById<TextView>(R.id.funcReadingNote)!!.changeVisibility(works.storyId > 0)

    }

    private fun initClick() {

        // The three share buttons differ only in the callback type and the two flags passed to
        // call: WeChat passes true and true, moment passes true and false, and Weibo passes false
        // and false.
        findViewById<ImageView>(R.id.share_wechat)!!.setOnClickListener {
            typeChooseCallback?.onClick(ShareBottomView.Type.TYPE_WECHAT)
            ShareWorkPictureFunction(activity, works).call(true, true)
        }
        findViewById<ImageView>(R.id.share_moment)!!.setOnClickListener {
            typeChooseCallback?.onClick(ShareBottomView.Type.TYPE_MOMENT)
            ShareWorkPictureFunction(activity, works).call(true, false)

        }

        findViewById<ImageView>(R.id.share_weibo)!!.setOnClickListener {
            typeChooseCallback?.onClick(ShareBottomView.Type.TYPE_WEIBO)
            ShareWorkPictureFunction(activity, works).call(false, false)
        }

        // Opens StoryReviewActivity with the story id under the key story_id, then closes the
        // sheet.
        findViewById<TextView>(R.id.funcReadingNote)!!.setOnClickListener {
            Router.newIntent(activity).to(StoryReviewActivity::class.java)
                .data(bundleOf("story_id" to works.storyId))
                .launch()
            dismiss()
        }
    }

    /**
     * Status 1 sets the donation title and 2 sets the upload title; any other value leaves the
     * title unchanged.
     */
    fun changeDonateStatus(status: Int) {
        if (status == 1) {
            findViewById<TextView>(R.id.stubUploadTitle)!!.text = "声音捐赠成功，分享至"
        } else if (status == 2) {
            findViewById<TextView>(R.id.stubUploadTitle)!!.text = "上传成功，分享至"
        }
    }

    fun setTypeChooseCallback(typeChooseCallback: ShareBottomView.TypeChooseCallback) {
        this.typeChooseCallback = typeChooseCallback
    }
}
