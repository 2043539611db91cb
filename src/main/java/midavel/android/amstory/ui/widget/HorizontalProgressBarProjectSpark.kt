/*
 * Draws a horizontal bar with round ends whose reached part grows from the left as progress goes
 * from 0 to 100. The constructors create both paints and call init, which applies the XML
 * attributes and colors the paints. onMeasure stores the drawable width in mRealWidth, and onDraw
 * combines it with progress and the bar height to place rectangles and circles. Setting progress
 * clamps the value and requests a redraw.
 */
package midavel.android.amstory.ui.widget

import midavel.android.amstory.R

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import androidx.annotation.RequiresApi
import androidx.core.math.MathUtils

/**
 * 普通进度条
 */
class HorizontalProgressBarProjectSpark : View {

    /**
     * 已到达进度条画笔
     */
    private val mReachedPaint: Paint

    /**
     * 未到达进度条画笔
     */
    private val mUnreachedPaint: Paint


    /**
     * 控件的实际宽度
     */
    private var mRealWidth: Int = 0

    /**
     * 当前进度 [0，100]
     */
    var progress: Float = 0.0f
        set(value) {
            // Out-of-range input is pinned rather than rejected, so 150 becomes 100 and -5 becomes
            // 0.
            field = MathUtils.clamp(value, 0.0f, MAX)
            // This also runs when the XML progress attribute is applied during construction.
            invalidate()
        }

    /**
     * 进度条的高度
     */
    private var mProgressBarHeight = dp2px(DEFAULT_HEIGHT_REACHED_PROGRESS_BAR)

    /**
     * 已到达进度条颜色
     */
    private var mReachedBarColor = DEFAULT_TEXT_COLOR

    /**
     * 未到达进度条颜色
     */
    private var mUnReachedBarColor = DEFAULT_COLOR_UNREACHED_COLOR

    constructor(context: Context?) : super(context) {
        mReachedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mUnreachedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        init(null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        mReachedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mUnreachedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        init(attrs)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mReachedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mUnreachedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        init(attrs)
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        mReachedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mUnreachedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        init(attrs)
    }

    /**
     * Attributes are read first so that the paint colors below pick up any XML overrides instead
     * of the defaults.
     */
    fun init(attrs: AttributeSet?) { //初始化属性
        attrs?.let {
            obtainStyledAttributes(attrs)
        }
        mReachedPaint.color = mReachedBarColor
        mReachedPaint.isAntiAlias = true
        mUnreachedPaint.isAntiAlias = true
        mUnreachedPaint.color = mUnReachedBarColor
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) { //测量控件大小
        // Width is taken straight from the spec whatever its mode, so the bar fills the width the
        // parent offers.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = measureHeight(heightMeasureSpec)
        setMeasuredDimension(
            width,
            height
        ) //控件实际显示区域，应该去掉 padding值，否则进度超过100%的时候，会超出padding，造成进度条右边界不显示的错觉
        // mRealWidth excludes horizontal padding; a 300-pixel view with 10 on each side gives 280,
        // and onDraw lays the bar out within that.
        mRealWidth = measuredWidth - paddingRight - paddingLeft
    }


    private fun measureHeight(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        var finalResult: Int

        //最多也就这么大
        val wantMeasure =
            paddingTop + paddingBottom + mProgressBarHeight
        // Only an exact size from the parent is used as given; otherwise the height is padding
        // plus bar height, for example 4 + 4 + 6 = 14, even under an at-most limit.
        finalResult = if (mode != MeasureSpec.EXACTLY) {
            wantMeasure
        } else {
            size
        }
        return finalResult
    }

    private fun obtainStyledAttributes(attrs: AttributeSet) {
        // Index 0 is read as the bar height, 1 as progress, and 2 and 3 as the reached and
        // unreached colors; a missing attribute keeps the current value.
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.HorizontalProgressBarProjectSpark
        )
        //获取自定义属性
        mReachedBarColor = ta.getColor(
            2,
            DEFAULT_TEXT_COLOR
        )
        mUnReachedBarColor = ta.getColor(
            3,
            DEFAULT_COLOR_UNREACHED_COLOR
        )
        mProgressBarHeight = ta.getDimension(
            0,
            mProgressBarHeight.toFloat()
        ).toInt()
        // The value goes through the progress setter, so it is clamped to 0..100.
        progress = ta.getFloat(
            1,
            0f
        )
        ta.recycle()
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        //平移画布到左padding
        canvas.save()
        // Only x is shifted, so the bar is drawn from y 0 whatever paddingTop is.
        canvas.translate(paddingLeft.toFloat(), 0f)

        //确定已到达和未到达的进度条比例
        val ratio = progress.times(1.0f).div(MAX)
        // Integer division comes first, so a 5-pixel bar gives a radius of 2, not 2.5.
        val halfHeight: Float = (mProgressBarHeight / 2).toFloat()

        //考虑这种一边到顶进度条的两端都是半圆的情况，已到达区域的结束圆点的X坐标就应该在2个圆点中心
        val reachedX = ((mRealWidth.toFloat() - halfHeight * 2) * ratio).toInt().toFloat()
        //是否到顶，下面会用到
        val isReachTop = ratio == 1.0f

        //先画已经到达的进度条颜色，考虑下面会对结束的地方画圆形是以圆点为中心的，所以这个地方已到达的线的绘制位置用的是X坐标加上半高的效果
        mReachedPaint.color = mReachedBarColor
        //起点圆点
        canvas.drawCircle(
            halfHeight,
            halfHeight,
            halfHeight,
            mReachedPaint
        ) //起点圆右边的线，（半高–》到达的X坐标+半高），中间部分
        // Take mRealWidth 280, height 6 and progress 50: the radius is 3 and reachedX is (280 - 6)
        // * 0.5 = 137. This reached strip then spans x 3 to 140, the unreached strip spans 140 to
        // 277, and the reached end circle sits at 140. At progress 0 the strip is empty, but the
        // start and end circles still leave a reached-color dot.
        canvas.drawRect(halfHeight, 0f, reachedX + halfHeight, mProgressBarHeight.toFloat(), mReachedPaint)

        //再画没到达的线，从结束圆的部分开始，灰色的
        canvas.drawRect(
            reachedX + halfHeight,
            0f,
            mRealWidth - halfHeight,
            mProgressBarHeight.toFloat(),
            mUnreachedPaint
        )
        //画已到达部分结束点的圆
        canvas.drawCircle(
            reachedX + halfHeight,
            halfHeight,
            halfHeight,
            mReachedPaint
        )







        //只有未到达的进度条才画
        if (!isReachTop) { //最后结束的圆点的X坐标应该是实际宽度减去半高
            // At 100% reachedX is 274, so the reached end circle at 277 already covers the right
            // cap and this circle is skipped.
            canvas.drawCircle(
                mRealWidth - halfHeight,
                halfHeight,
                halfHeight,
                mUnreachedPaint
            )
        }


        canvas.restore()
    }

    /**
     * Converts dp to pixels and truncates the result, so 2 dp at density 2.75 gives 5.5, stored as
     * 5.
     */
    private fun dp2px(dpVal: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpVal.toFloat(), resources.displayMetrics
        ).toInt()
    }

    private fun sp2px(spVal: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            spVal.toFloat(), resources.displayMetrics
        ).toInt()
    }

    companion object {
        /**
         * 进度条最大值
         */
        private const val MAX = 100.0f

        /**
         * 默认已到达进度条颜色
         */
        private const val DEFAULT_TEXT_COLOR = -0x3FF2F

        /**
         * 默认颜色 "#D3D6DA"
         */
        private const val DEFAULT_COLOR_UNREACHED_COLOR = -0x2C2926

        /**
         * 默认进度条高度
         */
        private const val DEFAULT_HEIGHT_REACHED_PROGRESS_BAR = 2
    }
}
