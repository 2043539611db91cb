/*
 * Carries one plan review, its author, a like flag and untyped sub-reviews, each defaulting empty.
 */
package midavel.android.amstory.net.readplan.bean

data class ReviewsBean(
    var planReview: PlanReviewBean? = null,
    var fromUser: FromUserBean? = null,
    var toUser: Any? = null,
    var picUrlList: Any? = null,
    var isLikeStatus: Boolean = false,
    var subReviews: List<*>? = null
)
