package midavel.android.amstory.ui.activity

/**
 * Benefit items are separated by blank lines, unlike the tab-separated points help below.
 */
private const val sProjectSparkInfo: String =
  "1. 获得专属“领读人”身份标识。\n\n2.获得“领读人”阅读基金账户，可累积阅读基金。\n\n3.获得“领读人“邀请码，朋友加入“读个小故事”输入属于您的推荐码，您即累积阅读基金，加入的朋友将每月持续为您累积阅读基金。"
private const val sProjectSparkFuncText: String = "知道了"
private const val sProjectSparkTitleText: String = "成为领读人有什么好处？"
private const val sPointHelperInfo: String =
  "1.每发布一个有效作品会获得100积分。\t2.分享自己的作品给朋友会获得20积分（每天前两次分享会获得积分，超出将不计积分。"
private const val sPointHelperFuncText: String = "知道了"
private const val sPointHelperTitleText: String = "如何获得积分？"
