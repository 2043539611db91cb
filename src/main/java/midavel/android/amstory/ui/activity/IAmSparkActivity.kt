package midavel.android.amstory.ui.activity

private const val sHowToGainPointFuncText: String = "知道了"

/**
 * Raw string with no trimIndent, so the leading tabs on the continuation lines stay in the
 * displayed text.
 */
private const val sHowToGainPointInfo: String = """1.用户申请成为领读人之后，会获得一个专属“邀请码”，由6位数字组成。
	2.领读人资格获取成功后，将立即获得礼包，礼包具有实用价值，可在APP内查看。
	3.领读人邀请新用户注册，在注册界面填写专属“邀请码”，令新用户与领读人匹配。
	4.新用户注册成功后，每上传一个有效录音作品，可获得100积分，并同时自动提升等级为“L1”，每个L1用户将为阅读基金累积10点。
	5.当用户积分达到1000分时，将成为“L2”，每个“L2”用户将为阅读基金累积40点。当用户积分达到2500分时，将成为“L3”，每个“L3”用户将为阅读基金累积30点。
	6.用户通过不断使用app获得积分，当积分达到4000分时，将成为“L4”，每个L4用户将为阅读基金账户累积20点。
	7.用户还可通过分享作品获得积分，每次分享获得20积分，每天分享最多获得40积分。
	8.阅读基金账户可随时兑换，兑换最小点数为1000点。
	9.领读人需保证自身资格有效，若连续3个月自身的等级低于L2（即个人使用app未获得1000积分以上），读个小故事有权解除其领读人资格。"""

private const val sHowToGainPointTitleText: String = "如何获得阅读基金"

/**
 * The %s is where the invite code goes.
 */
private const val shareText: String = "为你推荐一款温暖的app，输入我的邀请码：%s，可以获得额外小饼干哦！点击链接下载吧！ http://sj.qq.com/myapp/detail.htm?apkName=midavel.android.amstory"
