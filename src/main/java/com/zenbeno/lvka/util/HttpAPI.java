/*
 * Wraps each server call of the app as one static method. Each method fills an HttpParams with the
 * request fields, adds deviceType 0, and hands it, the endpoint URL and the caller's HttpCallBack
 * to one shared KJHttp client. Endpoint URLs are static strings formed once, when the class loads,
 * by appending a relative path to the HTTP base. Many methods read the current user from
 * Constants.userId when they run instead of taking it as an argument, so that field must be set
 * before those calls. No method returns a result; every reply reaches the caller only through the
 * callback it passed in.
 */
package com.zenbeno.lvka.util;

import com.zenbeno.lvka.entity.User;
import com.zenbeno.lvka.entity.facescore.FaceScoreEntity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 上传数据接口
 */
public class HttpAPI {

    /**
     * One client instance serves every request method in the class, so the timeout set in the
     * static block applies to all calls alike. The field is public and not final, so another class
     * can replace it; requests made after that go through the replacement, which never had the
     * timeout applied by this class.
     */
    public static KJHttp kjHttp = new KJHttp();

    // 设置超时
    static {
        // Static initializers run in textual order, so this block runs only after kjHttp has been
        // created above. If it were moved before that declaration, getConfig would be called on
        // null and class initialization would fail. It changes the config object the shared client
        // hands back, so the setting reaches every later request.
        HttpConfig config = kjHttp.getConfig();
        // 2 * 60 * 1000 evaluates to 120000, written as a product so the parts read as minutes,
        // seconds and thousandths; if the unit is milliseconds this is two minutes. The value is
        // assigned once, at class load, and never changed again in this class.
        config.TIMEOUT = 2 * 60 * 1000;
    }

    /**
     * Base prefix for every endpoint string below. Each URL is formed once at class load by plain
     * concatenation, so a path is appended exactly as written after this base. Changing the base
     * moves all calls at once, because every request here, including the inline one in shua,
     * starts from it.
     */
    public static final String HTTP = "http://www.app.example/lkapp/";

    public static final String IMAGE = "http://203.0.113.10:8899";


    /**
     * Charset name handed to URLEncoder.encode by the methods that encode fields. UTF-8 is a
     * charset every Java platform must support, so the UnsupportedEncodingException branches
     * around those calls are not expected to run in practice.
     */
    private static String UTF8 = "utf-8";

    /**
     * 检查用户是否注册
     */
    private static String GET_REGIST_INFO = HTTP
            + "app/system/login/checkUser.do";

    /**
     * 检查用户是否注册（带验证码）
     */
    private static String checkUserAndCode = HTTP
            + "app/system/login/checkUserAndCode.do";

    /**
     * 注册
     */
    private static String REGIST = HTTP + "app/system/login/regist.do";

    /**
     * 登录
     */
    private static String LOGIN = HTTP + "app/system/login/login.do";

    /**
     * 获取验证码
     */
    private static String GET_VERIFICATION = HTTP
            + "app/system/login/getSecurityCode.do";

    /**
     * 重置密码
     */
    private static String RESET_PWD = HTTP + "app/system/login/backPwd.do";

    /**
     * 获取轮播图
     */
    private static String GETBANNERLIST = HTTP
            + "app/system/system/getBannerList.do";

    /**
     * 首页新版列表
     */
    private static String LISTPAGEARTICLEINFO = HTTP
            + "app/article/article/listPageArticleInfo.do";
    /**
     * 精选列表
     */
    private static String LISTPAGEARTICLEINFOFORGOOD = HTTP
            + "app/article/article/listPageArticleInfoForGood.do";

    /**
     * 足标列表
     */
    private static String LISTPAGEFOOTMARK = HTTP
            + "app/footmark/footmark/listPageFootMark.do";

    /**
     * 足标详情
     */
    private static String GETFOOTMARKDETAIL = HTTP
            + "app/footmark/footmark/getFootmarkDetail.do";

    /**
     * 足标赞
     */
    private static String SAVEARTICLEZANSFORFOOTMARK = HTTP
            + "app/footmark/footmark/saveArticleZansForFootmark.do";

    /**
     * 足标留言
     */
    private static String SAVEARTICLECOMMENTFORFOOTMARK = HTTP
            + "app/footmark/footmark/saveArticleCommentForFootmark.do";

    /**
     * 足标打赏
     */
    private static String SAVEARTICLEREWARDSFORFOOTMARK = HTTP
            + "app/footmark/footmark/saveArticleRewardsForFootmark.do";

    /**
     * 游记 文章详情
     */
    private static String GETARTICLEDETAIL = HTTP
            + "app/article/article/getArticleDetail.do";

    /**
     * 首次添加 游记
     */
    private static String SAVEARTICLE = HTTP
            + "app/article/articleV2/saveArticle.do";

    /**
     * 编辑主键（点编辑进入）
     */
    private static String TOPUBLISHARTICLE = HTTP
            + "app/article/articleV2/toPublishArticle.do";

    /**
     * 保存文章文字（编辑界面保存文字）
     */
    private static String SAVEARTICLEITEMTEXT = HTTP
            + "app/article/article/saveArticleItemText.do";

    /**
     * 保存文章图片
     */
    private static String SAVEARTICLEITEMTIMG = HTTP
            + "app/article/articleV2/saveArticleItemImg.do";

    /**
     * 发布游记
     */
    private static String UPDATEARTICLE = HTTP
            + "app/article/article/updateArticle.do";

    /**
     * 发布系统文章
     */
    public static String SAVEARTICLESYS = HTTP
            + "app/article/articleV2/saveArticleSys.do";

    /**
     * 发布游记拿地点列表
     */
    private static String GETTRAVELLEDPLACES = HTTP
            + "app/article/article/getTravelledPlaces.do";

    /**
     * 删除 游记
     */
    private static String DELETEARTICLE = HTTP
            + "app/article/articleV2/deleteArticle.do";

    /**
     * 打赏咖啡豆列表
     */
    private static String GETLARGESSBEANS = HTTP
            + "app/article/article/listPageArticleRewards.do";

    /**
     * 设置咖啡豆打赏
     */
    private static String SETLARGESSBEANS = HTTP
            + "app/article/article/saveArticleRewards.do";

    /**
     * 足迹查询周边足迹
     */
    private static String LISTPAGEFOOTMARKFORZP = HTTP
            + "app/footmark/footmark/listPageFootMarkForZp.do";

    /**
     * 用户点赞
     */
    private static String SAVEUSERZANS = HTTP
            + "app/user/user/saveUserZans.do";

    /**
     * 足迹签到列表
     */
    private static String LISTPAGEFOOTMARKSIGNBYADDRESS = HTTP
            + "app/footmark/footmarkSign/listPageFootmarkSignByAddress.do";

    /**
     * 保存足迹签到地点
     */
    private static String saveFootmarkSignADDRESS = HTTP
            + "app/footmark/footmarkSign/saveFootmarkSignAddress.do";

    /**
     * 查询城市足迹签到
     */
    private static String LISTPAGEFOOTMARKSIGNBYPRO = HTTP
            + "app/footmark/footmarkSign/listPageFootmarkSignByPro.do";

    /**
     * 发布足迹签到
     */
    private static String saveFootmarkSign = HTTP
            + "app/footmark/footmarkSign/saveFootmarkSign.do";

    /**
     * 删除签到
     */
    private static String DELFOOTMARKSIGN = HTTP
            + "app/footmark/footmarkSign/delFootmarkSign.do";

    /**
     * 到签到界面的城市列表
     */
    private static String TOSIGNPAGE = HTTP
            + "app/footmark/footmarkSign/toSignPage.do";

    /**
     * 删除文章段落(带图片删除图片，不带图片就不用)
     */
    private static String DELETEARTICLEITEM = HTTP
            + "app/article/article/deleteArticleItem.do";

    /**
     * 文章浏览列表
     */
    private static String LISTPAGEARTICLEVIEWSINFO = HTTP
            + "app/article/article/listPageArticleViewsInfo.do";

    /**
     * 游记点赞列表
     */
    private static String LISTPAGEARTICLEZANSINFO = HTTP
            + "app/article/article/listPageArticleZansInfo.do";

    /**
     * 游记留言评论
     */
    private static String SAVEARTICLECOMMENT = HTTP
            + "app/article/article/saveArticleComment.do";
    /**
     * 获取游记留言评论
     */
    private static String GETARTICLECOMMENTLIST = HTTP
            + "app/article/article/getArticleCommentList.do";

    /**
     * 删除游记点评
     */
    private static String DELETEARTICLECOMMENT = HTTP
            + "app/article/article/deleteArticleComment.do";

    /**
     * 游记点赞
     */
    private static String SAVEARTICLEZANS = HTTP
            + "app/article/article/saveArticleZans.do";

    /**
     * 游记收藏
     */
    private static String SAVEARTICLEINUSERCOLLECTS = HTTP
            + "app/article/article/saveArticleInUserCollects.do";

    /**
     * 新增用户关注
     */
    private static String SAVEUSERFANS = HTTP
            + "app/ucenter/ucenter/saveUserFans.do";

    /**
     * 游客查询(其他人看别的人的足迹的人员列表)
     */
    private static String LISTPAGEUSERVISITORINFO = HTTP
            + "app/ucenter/ucenter/listPageUserVisitorInfo.do";
    /**
     * 个人界面
     */
    private static String TOPERSONALPAGE = HTTP
            + "app/ucenter/ucenter/toPersonalPage.do";

    /**
     * 足迹收藏
     */
    private static String FINDKEEP = HTTP
            + "app/ucenter/ucenter/listPageArticlesInUserCollects.do";
    /**
     * 搜索用户
     */
    private static String SEARCHUSER = HTTP
            + "app/ucenter/ucenter/listUserVOPageByNickname.do";

    /**
     * 获取粉丝列表
     */
    private static String FANSLIST = HTTP
            + "app/ucenter/ucenter/listPageUserFans.do";

    /**
     * 获取关注者列表
     */
    private static String ATTENTIONLIST = HTTP
            + "app/ucenter/ucenter/listPagegzz.do";

    /**
     * 打开UC查询用户信息
     */
    private static String GETPERSONMSG = HTTP
            + "app/ucenter/ucenter/toUCenter.do";

    /**
     * 更改用户信息
     */
    private static String CHANGEPERSONINFO = HTTP
            + "app/ucenter/ucenter/modifyUserInfoInUCenter.do";
    /**
     * 更改手机
     */
    private static String CHANGEPHONE = HTTP
            + "app/ucenter/ucenter/modifyUserPhone.do";

    /**
     * 身份认证
     */
    private static String AUTHENTICATE = HTTP + "app/ucenter/ucenter/auth.do";

    /**
     * 查询身份认证状态
     */
    private static String GETAUTHSATE = HTTP
            + "app/ucenter/ucenter/getAuthSate.do";

    /**
     * 排行榜列表
     */
    private static String LISTPAGEUCENTERAWARD = HTTP
            + "app/ucenter/ucenter/listPageUCenterAward.do";
    /**
     * 意见反馈
     */
    private static String FEEDBACK = HTTP
            + "app/ucenter/ucenter/saveQuestion.do";

    /**
     * 咖啡豆交易列表
     */
    private static String BEANLIST = HTTP
            + "app/ucenter/ucenter/listPageUCenterCoffebeans.do";
    /**
     * 打赏列表
     */
    private static String LISTPAGEUCENTERREWARD = HTTP
            + "app/ucenter/ucenter/listPageUCenterReward.do";

    /**
     * 到钱包页面
     */
    private static String TOWALLETPAGE = HTTP
            + "app/ucenter/userPurse/toWalletPage.do";
    /**
     * 到获取咖啡豆页面
     */
    private static String TOGETBEANSPAGE = HTTP
            + "app/ucenter/userPurse/toGetCdPage.do";
    /**
     * 到签到页面
     */
    private static String TOUSERRECORDQD = HTTP
            + "app/ucenter/userPurse/toUserRecordQd.do";
    /**
     * 签到
     */
    private static String SAVEUSERRECORDQD = HTTP
            + "app/ucenter/userPurse/saveUserRecordQd.do";
    /**
     * 补签
     */
    private static String SAVEUSERRECORDQDAGAIN = HTTP
            + "app/ucenter/userPurse/saveUserRecordQdAgain.do";
    /**
     * 到会员中心页面
     */
    private static String TOASSOCIATORPAGE = HTTP
            + "app/ucenter/userPurse/toMemberPage.do";
    /**
     * 到等级页面
     */
    private static String TOGRADEPAGE = HTTP
            + "app/ucenter/userPurse/toLevelPage.do";
    /**
     * 钱包消费列表
     */
    private static String GETTRADEMSG = HTTP
            + "app/ucenter/userPurse/listPageUserRecordCd.do";

    /**
     * UCENTER获取个人足迹
     */
    private static String GETCENTERTREAVELMSG = HTTP
            + "app/ucenter/ucenter/toPersonalPageData.do";

    /**
     * 个人中心删除签到或者游记
     */
    private static String DELETEARTICLEORFOOTMARK = HTTP
            + "app/ucenter/ucenter/deleteArticleOrFootMark.do";

    /**
     * 删除地点的签到
     */
    private static String deletePoiSign = HTTP
            + "app/ucenter/ucenterV3/deletePoiSign.do";

    /**
     * 获取购买咖啡豆参数
     */
    private static String GETMOBILEPAYPARAM = HTTP
            + "app/ucenter/userTrade/getMobilePayParam.do";

    /**
     * 支付成功通知服务器
     */
    private static String BUYCALLBACKHANDLE = HTTP
            + "app/ucenter/userTrade/buyCallbackHandle.do";
    /**
     * 查询用户拥有咖啡豆
     */
    private static String ALLHAVEBEANS = HTTP
            + "app/article/article/goArticleRewards.do";
    /**
     * 等级记录
     */
    private static String GRADERECORD = HTTP
            + "app/ucenter/userPurse/listPageUserRecordJf.do";

    /**
     * This field and the URL fields declared after it are public, so other classes can read them
     * directly. Like the private ones they are not final and are computed only once, when the
     * class loads; reassigning one changes where every later call that uses it is sent.
     */
    public static String URL_VIP_CAN_LIGHT = HTTP
            + "app/footmark/footmark/canLightedFootmark.do";

    public static String URL_VIP_SAVE_LIGHT_FOOT = HTTP
            + "app/footmark/footmark/saveLightedFootmark.do";
    public static String URL_POI_SAVE_ADDRESS = HTTP
            + "app/poi/poiSign/savePoiSignAddress.do";
    public static String URL_POI_GET_INTREST_TAG = HTTP
            + "app/poi/poiSign/getPoiTypeList.do";
    public static String URL_POI_GET_ADDRESS_LIST = HTTP
            + "app/poi/poiSign/getPoiAddressList.do";
    public static String URL_POI_GET_HOT_ADDRESS = HTTP
            + "app/poi/poiSign/getHotLabelList.do";
    public static String URL_POI_GET_TAG_BY_ADDRESS_ID = HTTP
            + "app/poi/poiSign/getLabelByAddressList.do";
    public static String URL_POI_SAVE_TAG = HTTP
            + "app/poi/poiSign/savePoiSignLabel.do";
    public static String URL_POI_SAVE_SIGN_IN = HTTP
            + "app/poi/poiSign/savePoiSign.do";

    // 获取足迹地点
    public static String receiveFootmarkAddress = HTTP
            + "app/footmark/footmark/receiveFootmarkAddress.do";
    // 获取国家定位
    public static String getLogAndLatByCountry = HTTP
            + "app/poi/poiSign/getLogAndLatByCountry.do";
    /**
     * Read by the hpSendKdAndJf method, which shares its name. That method sends a get carrying
     * only the current user and deviceType to this path.
     */
    public static String hpSendKdAndJf = HTTP
            + "app/ucenter/userPurse/hpSendKdAndJf.do";

    /**
     * 登出用户
     */
    private static String LOGOUT = HTTP + "app/system/login/logout.do";

    /**
     * 获取最新版本
     */
    private static String APPUPDATE = HTTP + "app/system/system/appUpdate.do";

    /**
     * 获取/删除勋章
     */
    private static String MEDAL = HTTP + "app/ucenter/ucenter/getUserMedal.do";

    /**
     * 新增勋章
     */
    private static String SAVEUSERMEDAL = HTTP
            + "app/ucenter/ucenter/saveUserMedal.do";
    /**
     * 推送消息
     */
    private static String PUSHMESSAGE = HTTP
            + "/app/system/system/listPageMsgPush.do";

    /**
     * 获取用户信息
     */
    private static String USERSIMPLE = HTTP + "app/im/im/getUserSimple.do";

    /**
     * 查询地点群组的状态
     */
    private static String getMapSqOrBl = HTTP
            + "/app/poi/poiIm/getMapSqOrBl.do";

    /**
     * 获取rong云的usertoken
     */
    private static String USERTOKEN = HTTP + "app/im/im/getRIMToken.do";

    /**
     * 第三方登陆检测状态
     */
    private static String ThirdLoginCheckStatue = HTTP
            + "app/system/login/thirdLoginCheckStatue.do";

    /**
     * 第三方注册
     */
    private static String registByThirdSave = HTTP
            + "app/system/login/registByThirdSave.do";

    /**
     * 第三方登录判断手机号
     */
    private static String thirdLoginCheckPhone = HTTP
            + "app/system/login/thirdLoginCheckPhone.do";

    /**
     * 第三方注册绑定手机号
     */
    private static String registByThirdSimpleSave = HTTP
            + "app/system/login/registByThirdSimpleSave.do";

    /**
     * 第三方登录
     */
    private static String loginByThird = HTTP
            + "app/system/login/loginByThird.do";
    /**
     * poi签到浏览界面
     */
    private static String listPagePoiSignViewsInfo = HTTP
            + "app/poi/poiSign/listPagePoiSignViewsInfo.do";

    /**
     * 签到列表
     */
    private static String listPageSignInfoV32 = HTTP
            + "app/poi/poiSign/listPageSignInfoV32.do";
    /**
     * 签到列表
     */
    private static String listPageSignInfoV31 = HTTP
            + "app/poi/poiSign/listPageSignInfoV31.do.do";

    /**
     * 签到点赞列表
     */
    private static String listPagePoiSignZansInfo = HTTP
            + "app/poi/poiSign/listPagePoiSignZansInfo.do";

    /**
     * 签到列表列表
     */
    private static String listPageSignInfo = HTTP
            + "app/poi/poiSign/listPageSignInfo.do";

    /**
     * 签到打赏列表
     */
    private static String listPagePoiSignRewards = HTTP
            + "app/poi/poiSign/listPagePoiSignRewards.do";

    /**
     * 签到打赏
     */
    private static String savePoiSignRewards = HTTP
            + "app/poi/poiSign/savePoiSignRewards.do";

    /**
     * 签到点赞
     */
    private static String savePoiSignZans = HTTP
            + "app/poi/poiSign/savePoiSignZans.do";

    /**
     * 签到收藏
     */
    private static String saveSignInUserCollects = HTTP
            + "app/poi/poiSign/saveSignInUserCollects.do";

    /**
     * 签到详情
     */
    private static String getPoiSignDetail = HTTP
            + "app/poi/poiSign/getPoiSignDetail.do";

    /**
     * 签到评论列表
     */
    private static String getPoiSignCommentList = HTTP
            + "app/poi/poiSign/getPoiSignCommentList.do";

    /**
     * 签到评论/回复
     */
    private static String savePoiSignComment = HTTP
            + "app/poi/poiSign/savePoiSignComment.do";

    /**
     * 删除评论/回复
     */
    private static String deletePoiSignComment = HTTP
            + "app/poi/poiSign/deletePoiSignComment.do";

    /**
     * 查询社群成员信息
     */
    private static String listPagePoiGroupSqMemberInfo = HTTP
            + "app/poi/poiIm/listPagePoiGroupSqMemberInfo.do";
    /**
     * get群主
     */
    private static String getPoiGroupSqMemberByNickName = HTTP
            + "app/poi/poiIm/getPoiGroupSqMemberByNickName.do";

    /**
     * 查询部落成员信息
     */
    private static String listPagePoiGroupBlMemberInfo = HTTP
            + "app/poi/poiIm/listPagePoiGroupBlMemberInfo.do";
    /**
     * get群主
     */
    private static String getPoiGroupBlMemberByNickName = HTTP
            + "app/poi/poiIm/getPoiGroupBlMemberByNickName.do";
    /**
     * 查询社群信息
     */
    private static String getGroupSqInfo = HTTP
            + "app/poi/poiIm/getGroupSqInfo.do";

    /**
     * 查询部落信息
     */
    private static String getGroupBlInfo = HTTP
            + "app/poi/poiIm/getGroupBlInfo.do";

    /**
     * UC中心查询某用户的认证信息
     */
    private static String getUserAuthMedal = HTTP
            + "app/ucenter/ucenterV3/getUserAuthMedal.do";
    /**
     * UC中心保存某用户的认证信息
     */
    private static String saveUserAuthMedal = HTTP
            + "app/ucenter/ucenterV3/saveUserAuthMedal.do";
    /**
     * 地图上的部落群列表
     */
    private static String listPagePoiGroupBlInfoV31 = HTTP
            + "app/poi/poiIm/listPagePoiGroupBlInfoV31.do";

    /**
     * 脚步列表
     */
    private static String listPageSignAndFootMarkForDt = HTTP
            + "app/poi/poiIm/listPageSignAndFootMarkForDt.do";

    /**
     * UC 足迹详情
     */
    private static String toPersonalPageData = HTTP
            + "app/ucenter/ucenterV3/toPersonalPageData.do";

    /**
     * UC 签到收藏
     */
    private static String listPageSignCollects = HTTP
            + "app/ucenter/ucenterV3/listPageSignCollects.do";

    /**
     * UC 足迹详情
     */
    public static String toPersonalPageDataV31 = HTTP
            + "app/ucenter/ucenterV3/toPersonalPageDataV31.do";
    /**
     * UC 签到收藏
     */
    public static String listPageSignCollectsV31 = HTTP
            + "app/ucenter/ucenterV3/listPageSignCollectsV31.do";
    /**
     * UC 通讯录
     */
    public static String listPageNotGzUser = HTTP
            + "app/ucenter/ucenterV3/listPageNotGzUser.do";
    /**
     * UC 关注用户批量操作
     */
    public static String batchGzUserHandle = HTTP
            + "app/ucenter/ucenterV3/batchGzUserHandle.do";
    /**
     * 查询部落列表
     */
    public static String toBlOrSqPage = HTTP
            + "app/poi/poiIm/toBlOrSqPage.do";
    /**
     * 签到详情
     */
    public static String getPoiSignDetailV32 = HTTP
            + "app/poi/poiSign/getPoiSignDetailV32.do";
    /**
     * 查询所有内容
     */
    public static String listPageContentInfo = HTTP
            + "app/user/userSi/listPageContentInfo.do";
    /**
     * 保存回复内容
     */
    public static String saveGreetContent = HTTP
            + "app/user/userSi/saveGreetContent.do";
    /**
     * 对话列表
     */
    public static String listPageUserSiGreetInfo = HTTP
            + "app/user/userSi/listPageUserSiGreetInfo.do";
    /**
     * 点赞
     */
    public static String saveUserZansV32 = HTTP
            + "app/user/userSi/saveUserZansV32.do";
    /**
     * 打赏
     */
    public static String saveUserReward = HTTP
            + "app/user/userSi/saveUserReward.do";

    /**
     * si 语音打赏
     */
    public static String saveUserSiVoiceRewards = HTTP
            + "app/user/userSi/saveUserSiVoiceRewards.do";

    /**
     * si 语音点赞
     */
    public static String saveUserSiVoiceZans = HTTP
            + "app/user/userSi/saveUserSiVoiceZans.do";
    /**
     * 喜欢
     */
    public static String saveUserLikeInfo = HTTP
            + "app/user/userSi/saveUserLikeInfo.do";
    /**
     * 喜欢列表
     */
    public static String listPageUserSiLikeInfo = HTTP
            + "app/user/userSi/listPageUserSiLikeInfo.do";
    /**
     * 修改喜欢
     */
    public static String modifyUserSiLikeByPro = HTTP
            + "app/user/userSi/modifyUserSiLikeByPro.do";

    /**
     * uc中心的消息数
     */
    public static String getMsgPushNum = HTTP
            + "app/system/system/getMsgPushNum.do";

    /**
     * 批量更新消息
     */
    public static String batchUpdateMsgPush = HTTP
            + "app/system/system/batchUpdateMsgPush.do";

    /**
     * 保存我们的配对信息
     */
    public static String savePairInfo = HTTP
            + "/app/pair/pair/savePairInfo.do";
    /**
     * 保存配对日期
     */
    public static String savePairDate = HTTP
            + "/app/pair/pair/savePairDate.do";
    /**
     * 用户配对的结果列表
     */
    public static String listPagePairInfoList = HTTP
            + "/app/pair/pair/listPagePairInfoList.do";
    /**
     * 配对部落的信息
     */
    public static String listPagePairGroupInfo = HTTP
            + "/app/pair/pair/listPagePairGroupInfo.do";
    /**
     * 配对部落的成员信息
     */
    public static String listPagePairGroupMemberInfo = HTTP
            + "/app/pair/pair/listPagePairGroupMemberInfo.do";
    /**
     * 按昵称查询配对部落成员
     */
    public static String getPairGroupMemberByNickName = HTTP
            + "/app/pair/pair/getPairGroupMemberByNickName.do";
    /**
     * 更新配对信息
     */
    public static String updatePairInfo = HTTP
            + "/app/pair/pair/updatePairInfo.do";
    /**
     * 按年份查询配对部落
     */
    public static String getPairGroupByYear = HTTP
            + "/app/pair/pair/getPairGroupByYear.do";
    /**
     * 足迹列表2
     */
    public static String listPageFootMarkForV31 = HTTP
            + "app/footmark/footmark/listPageFootMarkForV31.do";
    /**
     * 语音列表
     */
    public static String listPageUserSiVoice = HTTP
            + "app/user/userSi/listPageUserSiVoice.do";
    /**
     * 打赏列表
     */
    public static String listPageUserRewardInfo = HTTP
            + "app/user/userSi/listPageUserRewardInfo.do";
    /**
     * 语音创建
     */
    public static String saveUserSiVoice = HTTP
            + "app/user/userSi/saveUserSiVoice.do";
    /**
     * 签到列表
     */
    public static String listPageSignInfoV33 = HTTP
            + "app/poi/poiSign/listPageSignInfoV33.do";
    /**
     * 附近界面的列表
     */
    public static String listPageUserLikeInfo = HTTP
            + "app/user/user/listPageUserLikeInfo.do";
    /**
     * 关注批量操作
     */
    public static String batchUserLikeHandle = HTTP
            + "app/user/user/batchUserLikeHandle.do";
    /**
     * 附近用户界面的列表
     */
    public static String listPageUserLike = HTTP
            + "app/user/user/listPageUserLike.do";

    /**
     * 批量查询通过property
     */
    public static String getDictItemsByProperty = HTTP
            + "app/system/system/getDictItems.do";

    /**
     * 举报
     */
    public static String saveAppReport = HTTP
            + "app/system/system/saveAppReport.do";

    /**
     * 保存旅图
     */
    public static String saveTripRoute = HTTP
            + "/app/trip/tripRoute/saveTripRoute.do";
    /**
     * 旅图详情
     */
    public static String getTripRouteDetail = HTTP
            + "/app/trip/tripRoute/getTripRouteDetail.do";
    /**
     * POI战贴评论点赞
     */
    public static String savePoiSignAddressComment = HTTP
            + "app/poi/poiSignAddress/savePoiSignAddressComment.do";
    /**
     * POI战贴评论删除
     */
    public static String deletePoiSignAddressComment = HTTP
            + "app/poi/poiSignAddress/deletePoiSignAddressComment.do";
    /**
     * POI战贴评论列表
     */
    public static String listPagePoiSignAddressComment = HTTP
            + "app/poi/poiSignAddress/listPagePoiSignAddressComment.do";
    /**
     * UC 足迹详情
     */
    public static String toPersonalPageDataV33 = HTTP
            + "app/ucenter/ucenterV3/toPersonalPageDataV33.do";
    /**
     * UC 旅图收藏
     */
    public static String listPageRouteCollectsV33 = HTTP
            + "app/ucenter/ucenterV3/listPageRouteCollectsV33.do";
    /**
     * 旅图点赞
     */
    public static String saveTripRouteZans = HTTP
            + "app/trip/tripRoute/saveTripRouteZans.do";
    /**
     * 旅图点赞列表
     */
    public static String listPageTripRouteZans = HTTP
            + "app/trip/tripRoute/listPageTripRouteZans.do";
    /**
     * 旅途评论
     */
    public static String saveTripRouteComments = HTTP
            + "app/trip/tripRoute/saveTripRouteComments.do";
    /**
     * 旅途评论列表
     */
    public static String listPageTripRouteComment = HTTP
            + "app/trip/tripRoute/listPageTripRouteComment.do";
    /**
     * 删除旅途评论
     */
    public static String deleteTripRouteComment = HTTP
            + "app/trip/tripRoute/deleteTripRouteComment.do";
    /**
     * 旅途收藏
     */
    public static String saveTripRouteInUserCollects = HTTP
            + "app/trip/tripRoute/saveTripRouteInUserCollects.do";
    /**
     * 旅途收藏列表
     */
    public static String listPageTripRouteCollects = HTTP
            + "app/trip/tripRoute/listPageTripRouteCollects.do";
    /**
     * 旅图打赏
     */
    public static String saveTripRouteRewards = HTTP
            + "app/trip/tripRoute/saveTripRouteRewards.do";
    /**
     * 旅图打赏列表
     */
    public static String listPageTripRouteRewards = HTTP
            + "app/trip/tripRoute/listPageTripRouteRewards.do";
    /**
     * 删除旅图
     */
    public static String deleteTripRoute = HTTP
            + "app/trip/tripRoute/deleteTripRoute.do";
    /**
     * 活动认证
     */
    public static String saveAuentication = HTTP
            + "app/user/activity/saveAuentication.do";
    /**
     * 活动列表
     */
    public static String listPageActivity = HTTP
            + "app/user/activity/listPageActivity.do";
    /**
     * 获取地区
     */
    public static String getZones = HTTP
            + "app/system/system/getZones.do";
    /**
     * 活动认证状态
     */
    public static String getActivityUserState = HTTP
            + "app/user/activity/getActivityUserState.do";
    /**
     * 活动内容列表
     */
    public static String getHdContentList = HTTP
            + "app/activity/hd/getHdContentList.do";

    /**
     * 活动详情
     */
    public static String getHdContent = HTTP
            + "app/activity/hd/getHdContent.do";

    /**
     * 发布活动
     */
    public static String saveHdContent = HTTP
            + "app/activity/hd/saveHdContent.do";
    /**
     * 打赏
     */
    public static String saveYwRewards = HTTP
            + "app/ucenter/yw/saveYwRewards.do";
    /**
     * 点赞
     */
    public static String saveYwZans = HTTP
            + "app/ucenter/yw/saveYwZans.do";

    /**
     * 根据登录用户和群组，加入群
     */
    public static String saveHdGroup = HTTP
            + "app/activity/hd/saveHdGroup.do";
    /**
     * 获取DICT列表
     */
    public static String getDictItemList = HTTP
            + "app/system/tsDict/getDictItemList.do";
    /**
     * 获取活动列表
     */
    public static String listPageHdContent = HTTP
            + "app/activity/hd/listPageHdContent.do";

    /**
     * 评论列表
     */
    public static String listPageYwComments = HTTP
            + "app/ucenter/yw/listPageYwComments.do";
    /**
     * 删除评论
     */
    public static String deleteYwComment = HTTP
            + "app/ucenter/yw/deleteYwComment.do";
    /**
     * 保存评论
     */
    public static String saveYwComments = HTTP
            + "app/ucenter/yw/saveYwComments.do";
    /**
     * 获取笔记样式列表
     */
    public static String getNotesStyledicts = HTTP
            + "app/activity/note/getNotesStyledicts.do";
    /**
     * 保存我们的创作
     */
    public static String saveNodesModel = HTTP
            + "app/activity/note/saveNodesModel.do";
    /**
     * 查询相关信息
     */
    public static String listPageNodeList = HTTP
            + "app/activity/note/listPageNodeList.do";

    /**
     * 删除笔记
     */
    public static String deleteNotes = HTTP
            + "app/activity/note/deleteNotes.do";
    /**
     * 获取字体列表
     */
    public static String getFontInfos = HTTP
            + "app/activity/note/getFontInfos.do";
    /**
     * 获取纸张列表
     */
    public static String getPaperInfos = HTTP
            + "app/activity/note/getPaperInfos.do";
    /**
     * 查询所有道具
     */
    public static String getGoodsDictsList = HTTP
            + "app/activity/goods/getGoodsDictsList.do";
    /**
     * 赠送/购买道具
     */
    public static String saveGoodsUser = HTTP
            + "app/activity/goods/saveGoodsUser.do";
    /**
     * 查询酒馆用户信息不带分页
     */
    public static String listPageGoodsUserFansInfo = HTTP
            + "app/activity/goods/getGoodsUserFansInfo.do";
    /**
     * 查询酒馆用户详情
     */
    public static String getGoodsVOInfo = HTTP
            + "app/activity/goods/getGoodsVOInfo.do";
    /**
     * 查询酒馆用户信息带分页
     */
    public static String listPageGoodsUserInfo = HTTP
            + "app/activity/goods/listPageGoodsUserInfo.do";
    /**
     * 组合卡片
     */
    public static String excGoodsUser = HTTP
            + "app/activity/goods/excGoodsUser.do";
    /**
     * 获取卡片详情
     */
    public static String getGoodsDictInfo = HTTP
            + "app/activity/goods/getGoodsDictInfo.do";
    /**
     * 出售
     */
    public static String saleGoodsUser = HTTP
            + "app/activity/goods/saleGoodsUser.do";

    /**
     * 登录
     */
    public static void login(String userName, String pwd, HttpCallBack callback) {
        // Both encoded values start empty. If encoding throws, the request still goes out, with
        // empty username and password fields, instead of stopping before the post.
        String userNameUtf = "";
        String pwdUtf = "";
        try {
            // Each credential is passed through Des3.encode, every '+' in that result is replaced
            // with the text 2B%, and the outcome is URL-encoded as UTF-8. For example, an encoded
            // result ab+c becomes ab2B%c and then ab2B%25c, because URLEncoder turns '%' into %25;
            // a '/' or '=' in the result would likewise become %2F or %3D.
            userNameUtf = URLEncoder.encode(Des3.encode(userName).replace(
                    "+", "2B%"), UTF8);
            pwdUtf = URLEncoder.encode(Des3.encode(pwd).replace("+", "2B%"),
                    UTF8);
        } catch (UnsupportedEncodingException e) {
            // The exception is only printed. Execution continues to build and send the request
            // with whatever values were set before the failure, so a failed password encode still
            // sends an encoded user name.
            e.printStackTrace();
        }
        HttpParams params = new HttpParams();
        params.put("username", userNameUtf);
        // deviceType 0 is added to every parameter set built in this class. A new call should add
        // it the same way, so that all endpoints receive the field.
        params.put("deviceType", 0);
        params.put("password", pwdUtf);
        // cleanCache is run on the shared client before the request in every method of this class
        // except getVerification. Here it runs after the parameters are built and before the post.
        kjHttp.cleanCache();
        // Nothing is returned to the caller. Success or failure is delivered only to callback, so
        // any work that depends on the login outcome must happen inside it.
        kjHttp.post(LOGIN, params, callback);
    }

    /**
     * 获取验证码
     */
    public static void getVerification(String phone, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("phone", phone);
        params.put("deviceType", 0);
        // Sent with get and, unlike every other request method here, without a cleanCache call
        // first. The phone goes as given, with no Des3 or URL encoding, whereas getRegistInfo
        // encodes the same kind of number before sending it.
        kjHttp.get(GET_VERIFICATION, params, callback);
    }

    /**
     * 检查用户是否注册
     */
    public static void getRegistInfo(String phone, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        // phoneUtf stays empty if encoding throws, so checkValue would then be sent as an empty
        // string while the request still goes out.
        String phoneUtf = "";
        try {
            phoneUtf = URLEncoder.encode(
                    Des3.encode(phone).replace("+", "2B%"), UTF8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The phone reaches the server only under checkValue, encoded the same way as the login
        // credentials, next to the fixed string "1" under type. No key named phone is sent by this
        // method.
        params.put("type", "1");
        params.put("checkValue", phoneUtf);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(GET_REGIST_INFO, params, callback);
    }

    /**
     * 重置密码
     */
    public static void resetPwd(String phone, String newPwd,
                                HttpCallBack callback) {
        HttpParams params = new HttpParams();
        String phoneUtf = "";
        String pwdUtf = "";
        try {
            phoneUtf = URLEncoder.encode(
                    Des3.encode(phone).replace("+", "2B%"), UTF8);
            pwdUtf = URLEncoder.encode(
                    Des3.encode(newPwd).replace("+", "2B%"), UTF8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The phone goes under username and the new password under newpwd, both encoded like the
        // login fields. If encoding fails, both keys are sent as empty strings.
        params.put("username", phoneUtf);
        params.put("newpwd", pwdUtf);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(RESET_PWD, params, callback);
    }

    /**
     * 注册
     */
    public static void regist(File head, String userName, String email,
                              String nickName, String pwd, String birthday, String sex,
                              HttpCallBack callback) {
        String userNameUtf = "";
        String pwdUtf = "";
        try {
            // Only the user name and password are encoded here. Nickname, email, sex and birthday
            // are put as plain text exactly as the caller passes them.
            userNameUtf = URLEncoder.encode(Des3.encode(userName).replace(
                    "+", "2B%"), UTF8);
            pwdUtf = URLEncoder.encode(Des3.encode(pwd).replace("+", "2B%"),
                    UTF8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpParams params = new HttpParams();
        params.put("username", userNameUtf);
        params.put("nickname", nickName);
        params.put("password", pwdUtf);
        // resType "1", type "2" and res "1" are fixed strings sent with every registration.
        // fileKey is always empty here, whereas the profile update calls send the user's id as
        // fileKey.
        params.put("resType", "1");
        params.put("email", email);
        params.put("sex", sex);
        params.put("birthday", birthday);
        params.put("type", "2");
        params.put("res", "1");
        params.put("fileKey", "");
        // The avatar File is put into the same parameter set as the text fields, under the key
        // head; no check for null or for an existing file is made before sending.
        params.put("head", head);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(REGIST, params, callback);
    }

    /**
     * 获取banner
     */
    public static void getBannerList(int tabType, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("tabType", tabType);
        // userid is read from Constants.userId at the moment of the call, so the banners are
        // requested for whichever user is current then. tabType comes from the caller as an int.
        params.put("userid", Constants.userId);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(GETBANNERLIST, params, callback);
    }

    /**
     * 获取首页列表 queryType 0-查询所有 1-查询去过 2-查询想去 quertype=1,userid=0. tabType
     * 1-旅途,2-洽谈,3-逸闻
     */
    public static void getjourneyList(int tabType, int queryType,
                                      String userid, String address, String title, int currentPage,
                                      HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("tabType", tabType);
        params.put("queryType", queryType);
        // userid here is the caller's argument, not Constants.userId, and address and title are
        // sent as given, without URL encoding.
        params.put("userid", userid);
        params.put("address", address);
        params.put("currentPage", currentPage);
        params.put("title", title);
        // The page size is fixed at the string "20", and currentPage picks which block is
        // returned; for example currentPage 3 with showcount 20 requests the third block of twenty
        // rows.
        params.put("showcount", "20");
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(LISTPAGEARTICLEINFO, params, callback);
    }

    /**
     * 获取首页精选列表
     */
    public static void getjourneyJingList(int tabType, String userid,
                                          String address, String title, int currentPage,
                                          HttpCallBack callback) {
        // Same fields as getjourneyList except queryType, sent to the featured-list endpoint with
        // the same fixed page size of "20".
        HttpParams params = new HttpParams();
        params.put("tabType", tabType);
        params.put("userid", userid);
        params.put("address", address);
        params.put("currentPage", currentPage);
        params.put("title", title);
        params.put("showcount", "20");
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(LISTPAGEARTICLEINFOFORGOOD, params, callback);
    }

    /**
     * 足迹界面各种列表
     */
    public static void listPageFootMark(int queryType, int currentPage,
                                        HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("queryType", queryType);
        // The viewer is always the current Constants.userId. queryType and currentPage come from
        // the caller, and the page size is fixed at "20".
        params.put("userid", Constants.userId);
        params.put("currentPage", currentPage);
        params.put("showcount", "20");
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(LISTPAGEFOOTMARK, params, callback);
    }


    /**
     * 获取足迹详细
     *
     * @param articleid
     * @param userid
     * @param callback
     */
    public static void getFootMarkDetail(String articleid, String userid,
                                         HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("articleid", articleid);
        // Two user ids travel together: userid is whatever the caller passes, and visitorUserid is
        // the current Constants.userId, so the same article can be requested on behalf of
        // different viewers.
        params.put("userid", userid);
        params.put("visitorUserid", Constants.userId);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(GETFOOTMARKDETAIL, params, callback);
    }

    /**
     * 足迹点赞
     *
     * @param articleid
     * @param userid
     * @param callback
     */
    public static void saveArticleZansForFootmark(String articleid,
                                                  String userid, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("articleid", articleid);
        params.put("userid", userid);
        // The liker is taken from Constants.userId under zan_userid, while userid is the argument.
        // Callers pass only the id that belongs under userid; the current user is added
        // automatically.
        params.put("zan_userid", Constants.userId);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(SAVEARTICLEZANSFORFOOTMARK, params, callback);

    }

    /**
     * 足迹留言
     *
     * @param articleid
     * @param type      1 一级评论 2 二级评论
     * @param userid    一级评论 本人id
     * @param commentsid
     * @param secondPrediscussUserid
     *            二级评论的上一级id
     * @param content
     * @param topUserId
     *            顶级评论人的id
     * @param callback
     */
    public static void saveArticleCommentForFootmark(String articleid,
                                                     int type, String userid, String commentsid,
                                                     String secondPrediscussUserid, String topUserId,
                                                     String secondUserId, String content, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("articleid", articleid);
        // Every argument maps one-to-one onto a key, and nothing here reads Constants.userId, so
        // the caller supplies the commenter too. type is sent as an int; the caller also provides
        // secondUserId, which goes under second_discuss_userid.
        params.put("type", type);
        params.put("userid", userid);
        params.put("commentsid", commentsid);
        params.put("second_prediscuss_userid", secondPrediscussUserid);
        params.put("top_discuss_userid", topUserId);
        params.put("second_discuss_userid", secondUserId);
        params.put("content", content);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(SAVEARTICLECOMMENTFORFOOTMARK, params, callback);
    }

    /**
     * 足迹打赏
     *
     * @param reward_userid
     * @param userid
     * @param articled
     * @param coffebeans
     * @param callback
     */
    public static void saveArticleRewardsForFootmark(String reward_userid,
                                                     String userid, String articled, int coffebeans,
                                                     HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("reward_userid", reward_userid);
        params.put("userid", userid);
        // The parameter named articled is sent under the key articleid, and the amount goes under
        // coffebeans, spelled with one e, as an int. Keep the key spellings exactly as they are,
        // because each endpoint receives them verbatim.
        params.put("articleid", articled);
        params.put("coffebeans", coffebeans);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(SAVEARTICLEREWARDSFORFOOTMARK, params, callback);
    }

    /**
     * 获取首页游记详细
     *
     * @param articleid
     * @param userid
     * @param callback
     */
    public static void getjourneyDetail(String articleid, String userid,
                                        HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("articleid", articleid);
        params.put("userid", userid);
        // The same owner and visitor pairing as getFootMarkDetail: the caller's userid plus the
        // current Constants.userId as visitorUserid, posted to the article detail endpoint.
        params.put("visitorUserid", Constants.userId);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(GETARTICLEDETAIL, params, callback);
    }

    /**
     * 新加游记 编辑主键
     *
     * @param tabType
     *            tabType,类型: 1 旅途(发游记) 2 洽谈(发帖子) 3 逸闻(发系统文章，可添加图片)
     *            ,userid,用户id
     * @param callback
     */
    public static void getArticle(int tabType, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        // Only the current Constants.userId and the int tabType are sent. No article id is passed,
        // so this call takes no input from earlier editing steps.
        params.put("userid", Constants.userId);
        params.put("tabType", tabType);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(TOPUBLISHARTICLE, params, callback);
    }

    /**
     * 删除 主游记（退出编辑，不在继续）
     *
     * @param callback
     */
    public static void deleteMainArticle(String id, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        // The article id goes under id, and the owner is always the current Constants.userId, not
        // an argument.
        params.put("id", id);
        params.put("userid", Constants.userId);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(DELETEARTICLE, params, callback);
    }

    /**
     * 保存游记文字 id 子项主键,初始传值为空 articleid 第一次进入编辑时 articleid 为空,第二次开始为
     * 主游记id userid 用户id itemtype 子项目类型 1 文字 2图片 3系统文章介绍 contentText 文字内容
     * dateTime 系统时间 address 地址
     *
     * @param callback "success"，整个功能成功 "createSuccess", 文字或图片保存或修改成功 "deleteError",
     *                 删除失败 "editError" 修改失败
     */

    public static void saveArticleItemText(String id, String articleid,
                                           String contentText, String dateTime, String address,
                                           HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("id", id);
        params.put("articleid", articleid);
        params.put("userid", Constants.userId);
        // Unlike the two image variants, no File and no fileKey are sent, and dateTime is included
        // only in this call. itemtype is fixed at 1 and the user is the current Constants.userId.
        params.put("itemtype", 1);
        params.put("contentText", contentText);
        params.put("dateTime", dateTime);
        params.put("address", address);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(SAVEARTICLEITEMTEXT, params, callback);
    }

    /**
     * 游记编辑保存图片
     */
    public static void saveArticleItemImg(String id, String articleid,
                                          String contentImgid, String contentText, String address,
                                          File imageFile, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("id", id);
        params.put("articleid", articleid);
        params.put("userid", Constants.userId);
        // itemtype 2 and type 2 are fixed, and the articleid argument is also sent as fileKey, so
        // the fileKey value changes whenever the article changes.
        params.put("itemtype", 2);
        params.put("contentText", contentText);
        params.put("address", address);
        params.put("contentImgid", contentImgid);
        params.put("type", 2);
        params.put("fileKey", articleid);
        // The image File goes under img. The same URL serves saveArticleSysImg, which differs only
        // by sending itemtype 3 and writing a log line before the post.
        params.put("img", imageFile);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(SAVEARTICLEITEMTIMG, params, callback);
    }

    /**
     * 编辑系统文章，保存图片
     *
     * @param callback
     */
    public static void saveArticleSysImg(String id, String articleid,
                                         String contentImgid, String contentText, String address,
                                         File imageFile, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("id", id);
        params.put("articleid", articleid);
        params.put("userid", Constants.userId);
        params.put("itemtype", 3);
        params.put("contentText", contentText);
        params.put("address", address);
        params.put("contentImgid", contentImgid);
        params.put("type", 2);
        params.put("fileKey", articleid);
        params.put("img", imageFile);
        params.put("deviceType", 0);
        // Logs the text parameters through params.getUrlParams() before sending, so ids, content
        // text and address appear in the log on every call.
        Logs.e(params.getUrlParams().toString());
        kjHttp.cleanCache();
        // Posts to SAVEARTICLEITEMTIMG, the image-item endpoint, not to SAVEARTICLESYS, even
        // though the item is a system article.
        kjHttp.post(SAVEARTICLEITEMTIMG, params, callback);
    }

    /**
     * 保存游记首页数据 isPublish 0 ，是否发布到首页 1 发布（） yjtype 类型 1预览图，2第一张图片作为图片
     * type 图片类型 id 主键 userid 用户id并不以 成功返回 articleid faceimgId fileKey
     *
     * @param callback
     */
    public static void saveArticle(int isPublish, String fileKey,
                                   String summary, int yjtype, int type, String faceimgId,
                                   String title, String country, String city, File faceimg,
                                   HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("isPublish", isPublish);
        // fileKey is sent twice: raw under id, where a null stays null, and under fileKey, where
        // null becomes an empty string. For example, fileKey null gives id null and fileKey "",
        // while fileKey 12 gives 12 for both keys.
        params.put("id", fileKey);
        params.put("yjtype", yjtype);
        params.put("title", title);
        params.put("summary", summary);
        params.put("country", country);
        params.put("city", city);
        params.put("userid", Constants.userId);
        // faceimgPath is always empty. The cover goes as the File under face, together with
        // faceimgId and the type the caller chose.
        params.put("faceimgPath", "");
        params.put("faceimgId", faceimgId);
        params.put("type", type);
        params.put("fileKey", fileKey == null ? "" : fileKey);
        params.put("face", faceimg);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(SAVEARTICLE, params, callback);
    }

    /**
     * 查询文章浏览次数列表 articleid 文章id userid 用户id,共用户自己和游客自己，自己为0 currentPage
     * 当前页数 showcount 显示几条数据
     *
     * @param callback
     */
    public static void listPageArticleViewsInfo(String articleid,
                                                int currentPage, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("articleid", articleid);
        params.put("userid", Constants.userId);
        params.put("currentPage", currentPage);
        params.put("showcount", "20");
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // Sent with get, while the article comment list is sent with post. The log call after it
        // runs once the request has been handed to the client and prints the endpoint with the
        // article id appended directly, with no separator.
        kjHttp.get(LISTPAGEARTICLEVIEWSINFO, params, callback);
        Logs.e(LISTPAGEARTICLEVIEWSINFO + articleid);
    }

    /**
     * 游记点赞列表 articleid 文章id userid 用户id,共用户自己和游客自己，自己为0 currentPage 当前页数
     * showcount 显示几条数据
     *
     * @param callback
     */
    public static void listPageArticleZansInfo(String articleid,
                                               int currentPage, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("articleid", articleid);
        // Same shape as listPageArticleViewsInfo: the current user as userid, a page size of "20",
        // and a get request; only the endpoint differs.
        params.put("currentPage", currentPage);
        params.put("userid", Constants.userId);
        params.put("showcount", "20");
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.get(LISTPAGEARTICLEZANSINFO, params, callback);
    }

    /**
     * 点击发布
     *
     * @param articleid
     * @param tabType   1 旅途 2 洽谈 3 逸闻
     * @param callback
     */
    public static void publishArticle(String articleid, String tabType,
                                      HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("articleid", articleid);
        params.put("userid", Constants.userId);
        // tabType is a String here, whereas getArticle takes it as an int. Both arrive under the
        // same key.
        params.put("tabType", tabType);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(UPDATEARTICLE, params, callback);
    }

    /***
     * 删除编辑界面单项
     *
     * @param callback
     */
    public static void deleteArticle(String id, String itemtype,
                                     String contentImgid, String contentImgpath, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("id", id);
        params.put("itemtype", itemtype);
        params.put("contentImgid", contentImgid);
        // itemtype arrives as a String here, while the save calls send it as an int. All four
        // values go straight through unchanged, including the image id and path.
        params.put("contentImgpath", contentImgpath);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(DELETEARTICLEITEM, params, callback);
    }

    /**
     * 洽谈中心，发帖（始终以发布状态提交）
     *
     * @param isPublish
     * @param id        第一次传空 id主键，不传为空，传id不修改主键
     * @param summary
     * @param title
     * @param country
     * @param city
     * @param faceimgId
     * @param fileKey
     * @param file
     * @param callback
     */
    public static void saveArticleSys(int isPublish, String id, String title,
                                      String summary, String country, String city, String faceimgId,
                                      String fileKey, File file, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        // The isPublish argument is not read; 1 is sent on every call. yjtype and type are fixed
        // at 2, and the user is always the current Constants.userId.
        params.put("isPublish", 1);
        params.put("id", id);
        params.put("userid", Constants.userId);
        params.put("summary", summary);
        params.put("yjtype", 2);
        params.put("title", title);
        params.put("country", country);
        params.put("city", city);
        params.put("faceimgId", faceimgId);
        params.put("type", 2);
        params.put("fileKey", fileKey);
        params.put("deviceType", 0);
        // The picture goes under img, while saveArticle sends its cover under face; the two calls
        // use different keys for the image.
        params.put("img", file);
        kjHttp.cleanCache();
        kjHttp.post(SAVEARTICLESYS, params, callback);
    }

    /**
     * query查询地点
     *
     * @param callback
     */
    public static void getFootArea(HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // Only the current user and deviceType are sent, with get; no paging fields go with this
        // request.
        kjHttp.get(GETTRAVELLEDPLACES, params, callback);
    }

    /**
     * 打赏列表
     *
     * @param currentPage
     * @param showcount
     * @param userid
     * @param callback
     */
    public static void getLargessBeans(int currentPage, int showcount,
                                       String userid, String articleid, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("currentPage", currentPage);
        // Unlike most list calls here, the page size comes from the caller as an int instead of a
        // fixed "20". The argument order is currentPage before showcount.
        params.put("showcount", showcount);
        params.put("userid", userid);
        params.put("articleid", articleid);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(GETLARGESSBEANS, params, callback);
    }

    /**
     * 打赏操作
     *
     * @param userid
     * @param articled
     * @param callback
     */
    public static void setLargessBeans(String reward_userid, String userid,
                                       String articled, int coffebeans, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        // Same keys as saveArticleRewardsForFootmark, including articleid for the argument named
        // articled and the one-e coffebeans, but posted to the general article reward endpoint.
        params.put("reward_userid", reward_userid);
        params.put("userid", userid);
        params.put("articleid", articled);
        params.put("coffebeans", coffebeans);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(SETLARGESSBEANS, params, callback);
    }

    /**
     * 游记留言回复
     *
     * @param signid
     * @param type
     * @param userid
     * @param commentsid
     * @param callback   <code>commentsid</code> 评论id，根据type 判断是否回复回复
     */
    public static void saveArticleComment(String signid, int type,
                                          String userid, String commentsid, String secondPrediscussUserid,
                                          String topUserId, String secondUserId, String content,
                                          HttpCallBack callback) {
        HttpParams params = new HttpParams();
        // The first argument is sent under the key signid, while the footmark comment call sends
        // articleid. The remaining keys match that call one for one, and type is an int.
        params.put("signid", signid);
        params.put("type", type);
        params.put("userid", userid);
        params.put("commentsid", commentsid);
        params.put("second_prediscuss_userid", secondPrediscussUserid);
        params.put("top_discuss_userid", topUserId);
        params.put("second_discuss_userid", secondUserId);
        params.put("content", content);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(SAVEARTICLECOMMENT, params, callback);
    }

    /**
     * 获取游记评论
     */
    public static void getArticleCommentList(String articleid, String userid,
                                             HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("articleid", articleid);
        // userid comes from the argument rather than Constants.userId, so the caller chooses which
        // user id accompanies the comment request.
        params.put("userid", userid);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(GETARTICLECOMMENTLIST, params, callback);
    }

    /**
     * 游记点赞
     *
     * @param articleid
     * @param userid
     * @param callback
     */
    public static void saveArticleZan(String articleid, String userid,
                                      HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("articleid", articleid);
        params.put("userid", userid);
        // As in the footmark like call, the liker is the current Constants.userId under zan_userid
        // and userid is the argument; only the endpoint differs.
        params.put("zan_userid", Constants.userId);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(SAVEARTICLEZANS, params, callback);
    }

    /**
     * 游记收藏
     *
     * @param articleid
     * @param callback
     */
    public static void saveArticleInUserCollects(String articleid,
                                                 HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("articleid", articleid);
        // The collector is always the current Constants.userId. No type key is sent here, whereas
        // the sign and trip-route collect calls add type 2 and 3.
        params.put("userid", Constants.userId);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(SAVEARTICLEINUSERCOLLECTS, params, callback);
    }

    /**
     * 用户关注
     *
     * @param userid
     * @param gzzUserid
     * @param callback
     */
    public static void saveUserFans(String userid, String gzzUserid,
                                    HttpCallBack callback) {
        HttpParams params = new HttpParams();
        // Both ids come from the caller and nothing here reads Constants.userId, so the caller
        // decides which id goes under userid and which under gzzUserid.
        params.put("userid", userid);
        params.put("gzzUserid", gzzUserid);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(SAVEUSERFANS, params, callback);
    }

    /**
     * 批量关注用户
     *
     * @param gzzUserid
     * @param useridList
     * @param callback
     */
    public static void batchGzUserHandle(String gzzUserid, String useridList,
                                         HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("gzzUserid", gzzUserid);
        // useridList is a single String; any joining of several ids into it happens before this
        // call, and the value is sent exactly as passed.
        params.put("useridList", useridList);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(batchGzUserHandle, params, callback);
    }

    /**
     * 获取查看足迹人员列表
     *
     * @param userid
     * @param currentPage
     * @param callback
     */
    public static void listPageUserVisitorInfo(String userid, int currentPage,
                                               HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        params.put("currentPage", currentPage);
        // The user whose visitors are listed comes from the argument. The page size is fixed at
        // "20" and only currentPage varies.
        params.put("showcount", "20");
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(LISTPAGEUSERVISITORINFO, params, callback);
    }

    /**
     * 游客查看个人信息 可看足迹
     *
     * @param userid
     * @param callback
     */
    public static void toPersonalPage(String userid, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        // Pairs the viewed userid with visitorUserid taken from Constants.userId and sends both
        // with get.
        params.put("visitorUserid", Constants.userId);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.get(TOPERSONALPAGE, params, callback);
    }

    /**
     * 查询收藏的足迹
     *
     * @param userid
     * @param callback
     */
    public static void findKeep(String userid, int currentPage, int showcount,
                                HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        params.put("currentPage", currentPage);
        // Paging is fully caller-controlled here: currentPage and showcount are both ints from the
        // arguments, and the request is a get.
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.get(FINDKEEP, params, callback);
    }

    /**
     * 搜索用户
     *
     * @param userid
     * @param callback
     */
    public static void findUser(String userid, String nicknameCon,
                                int currentPage, int showcount, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        // nicknameCon is sent as given, not URL-encoded, unlike the content string in
        // getListAward. Paging comes from the caller.
        params.put("nicknameCon", nicknameCon);
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(SEARCHUSER, params, callback);
    }

    /**
     * 查询粉丝列表
     *
     * @param userid
     * @param currentPage
     * @param showcount
     * @param callback
     */
    public static void getFansList(String userid, int currentPage,
                                   int showcount, HttpCallBack callback) {
        // Logs the paging values before building the request; for example page 2 with 20 rows
        // prints currentPage2======showcount20.
        Logs.e("currentPage" + currentPage + "======showcount" + showcount);
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(FANSLIST, params, callback);
    }

    /**
     * 查询关注者列表
     *
     * @param userid
     * @param currentPage
     * @param showcount
     * @param callback
     */
    public static void getAttentionList(String userid, int currentPage,
                                        int showcount, HttpCallBack callback) {
        Logs.e("currentPage" + currentPage + "======showcount" + showcount);
        HttpParams params = new HttpParams();
        // The argument named userid goes under gzzUserid here, while getFansList sends the same
        // argument under userid; that key and the endpoint are what separate the two lists.
        params.put("gzzUserid", userid);
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(ATTENTIONLIST, params, callback);
    }

    /**
     * 查询个人信息
     *
     * @param userid
     * @param callback
     */
    public static void getPersonMessage(String userid, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // Sent with get with only the user id and deviceType; the user id is the argument, so any
        // user's information can be requested.
        kjHttp.get(GETPERSONMSG, params, callback);
    }

    /**
     * 查询排行榜
     *
     * @param userid
     * @param type
     * @param content
     * @param callback
     */
    public static void getListAward(String userid, int type, String content,
                                    HttpCallBack callback) {
        HttpParams params = new HttpParams();
        // The log line prints all three inputs exactly as received, before any encoding is applied
        // to content.
        Logs.e("userid==" + userid + "type==" + type + "content==" + content);
        params.put("userid", userid);
        params.put("type", type);
        params.put("deviceType", 0);
        try {
            // content is URL-encoded as UTF-8 with no Des3 step. A null content makes
            // URLEncoder.encode throw NullPointerException, which this catch does not handle, so
            // nothing is sent; if the UnsupportedEncodingException branch ran instead, content
            // would be missing entirely, because the put sits inside the try.
            params.put("content", URLEncoder.encode(content, UTF8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        kjHttp.cleanCache();
        kjHttp.get(LISTPAGEUCENTERAWARD, params, callback);
    }

    /**
     * 修改个人信息
     *
     * @param headImg
     * @param user
     * @param callback
     */
    public static void changePersonInfo(File headImg, User user,
                                        HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("type", "2");
        params.put("phone", user.getPhone());
        // getSex() is unboxed with intValue(), so a user whose sex is null throws
        // NullPointerException here and nothing is sent.
        params.put("sex", user.getSex().intValue());
        params.put("nickname", user.getNickname());
        params.put("email", user.getEmail());
        params.put("birthday", user.getBirthday());
        params.put("college", user.getCollege());
        // fileKey carries user.getId(), whereas registration sends an empty fileKey; the key name
        // is the same in both requests.
        params.put("fileKey", user.getId());
        params.put("country", user.getCountry());
        params.put("province", user.getProvince());
        params.put("city", user.getCity());
        params.put("ws", user.getWs());
        // headImg is added under head on every call, with no check here on whether it is null or
        // refers to a new picture.
        params.put("head", headImg);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(CHANGEPERSONINFO, params, callback);
    }

    /**
     * The same profile update as changePersonInfo, posted to the same endpoint, plus a work field
     * and a list of extra files each put under the single key userDocuments. An empty list adds no
     * documents; a null list, or a null sex, throws NullPointerException before the post.
     */
    public static void changePersonInfoV3(File headImg, User user,List<File> files,
                                        HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("phone", user.getPhone());
        params.put("sex", user.getSex().intValue());
        params.put("nickname", user.getNickname());
        params.put("email", user.getEmail());
        params.put("birthday", user.getBirthday());
        params.put("college", user.getCollege());
        params.put("country", user.getCountry());
        params.put("province", user.getProvince());
        params.put("city", user.getCity());
        params.put("ws", user.getWs());
        params.put("work", user.getWork());
        params.put("deviceType", 0);
        params.put("fileKey", user.getId());
        params.put("type", "2");
        params.put("head", headImg);
        // Files are put in list order, one put call per File, all under the same key.
        for (File file: files) {
            params.put("userDocuments", file);
        }
        kjHttp.cleanCache();
        kjHttp.post(CHANGEPERSONINFO, params, callback);
    }

    /**
     * 修改手机
     *
     * @param userid
     * @param callback
     */
    public static void changePhone(String userid, String phone,
                                   String password, HttpCallBack callback) {
        String phoneUtf = "";
        String pwdUtf = "";
        try {
            // Phone and password are encoded the same way as in login, while userid is sent raw.
            // If encoding fails, both go out as empty strings.
            phoneUtf = URLEncoder.encode(
                    Des3.encode(phone).replace("+", "2B%"), UTF8);
            pwdUtf = URLEncoder.encode(
                    Des3.encode(password).replace("+", "2B%"), UTF8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        params.put("deviceType", 0);
        params.put("phone", phoneUtf);
        params.put("password", pwdUtf);
        kjHttp.cleanCache();
        kjHttp.post(CHANGEPHONE, params, callback);
    }

    /**
     * 发起身份认证
     *
     * @param cardnum     身份证号
     * @param beizhu      备注
     * @param realname    真实姓名
     * @param userid      用户id
     * @param fileKey     fileKey
     * @param type        类型
     * @param imgID       身份证正面照片
     * @param imgPerson   个人手持身份证照片
     * @param callback    0 未认证 1 已认证 2 认证中 3 认证失败
     */
    public static void setAuthenticate(String cardnum, String beizhu,
                                       String realname, String userid, String fileKey, int type,
                                       File imgID, File imgPerson, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("cardnum", cardnum);
        params.put("beizhu", beizhu);
        params.put("realname", realname);
        params.put("userid", userid);
        params.put("fileKey", fileKey);
        params.put("type", type);
        // Which File lands under imgID_idcard and which under imgPerson_self is decided only by
        // the order of the two File parameters, so swapping them at a call site swaps the keys the
        // pictures are sent under.
        params.put("imgID_idcard", imgID);
        params.put("imgPerson_self", imgPerson);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(AUTHENTICATE, params, callback);
    }

    /**
     * 意见反馈
     *
     * @param userid
     * @param question
     * @param callback
     */
    public static void setFeedBack(String userid, String question,
                                   HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        // question is sent as plain text under that key, next to the caller-supplied userid; no
        // URL encoding is applied.
        params.put("question", question);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(FEEDBACK, params, callback);
    }

    /**
     * 查询咖啡豆列表
     *
     * @param userid
     * @param callback
     */
    public static void getBeanList(String userid, int showcount,
                                   int currentPage, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        // The argument order is showcount before currentPage, the reverse of most list methods
        // here. getBeanList(id, 20, 1, cb) asks for page 1 of 20 rows, while swapping the numbers
        // asks for page 20 with one row.
        params.put("showcount", showcount);
        params.put("currentPage", currentPage);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(BEANLIST, params, callback);
    }

    /**
     * 获取咖啡豆打赏记录
     *
     * @param userid
     * @param callback
     */
    public static void getRewardList(String userid, int currentPage,
                                     HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        // The page size here is the int 20, not the string "20" used by several other lists;
        // currentPage comes from the caller and the request is a get.
        params.put("showcount", 20);
        params.put("currentPage", currentPage);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.get(LISTPAGEUCENTERREWARD, params, callback);
    }

    /**
     * 到钱包或者购买咖啡豆页面
     *
     * @param userid
     * @param callback "kyCoffeebeans", 可用咖啡豆数量 "periodSend" 周期用户发放 "sumCoffeebeansNum"
     *                 查询我现在的用户拥有的现金丰富咖啡豆总数 "orderIdCount" 红包数量 "initSend", 初始赠送
     */
    public static void toWalletOrBuyBeansPage(String userid,
                                              HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // The wallet and buy-beans screens share this one endpoint. The method sends the same user
        // id request in both cases and does not tell them apart.
        kjHttp.get(TOWALLETPAGE, params, callback);
    }

    /**
     * 到获取咖啡豆页面
     *
     * @param userid
     * @param callback
     */
    public static void toGetBeansPage(String userid, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // A get carrying only the caller's userid and deviceType, aimed at the page for earning
        // beans.
        kjHttp.get(TOGETBEANSPAGE, params, callback);
    }

    /**
     * 获取签到数据
     *
     * @param callback
     */
    public static void getSignInData(HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // Uses post although it only fetches data, while the wallet and member pages use get; the
        // verb is chosen per endpoint, not by whether data changes.
        kjHttp.post(TOUSERRECORDQD, params, callback);
    }

    /**
     * 签到
     *
     * @param qdtype
     * @param qdDate   签到日期
     * @param callback "qdtype" 签到1-一点亮一天2-周 "yeasterdayFlag" 1已签到 0未签到
     *                 "ScalcoffeebeansNum" 截止昨日现金咖啡豆数量 "xpSign" 连续签到天数 "todaySign" 1已签
     *                 0未签 "qgxp" 签到相邻需要的咖啡豆 "Coffeebeans" 可用咖啡豆
     */
    public static void signIn(int qdtype, String qdDate,
                              HttpCallBack callback) {
        HttpParams params = new HttpParams();
        // Logs the date at debug level before sending. qdDate is passed through exactly as the
        // caller formatted it, with no parsing or validation here.
        Logs.d("qdDate====" + qdDate);
        params.put("userid", Constants.userId);
        params.put("qdtype", qdtype);
        params.put("qdDate", qdDate);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(SAVEUSERRECORDQD, params, callback);
    }

    /**
     * 补签
     *
     * @param callback qdDate 补签日期 "Coffeebeans"； 可用咖啡豆 "ScalcoffeebeansNum"截止昨日可用咖啡豆
     */
    public static void reSignIn(String bqDate, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        // The make-up date goes under bqDate, not qdDate as in signIn, and the user is always the
        // current Constants.userId.
        params.put("bqDate", bqDate);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(SAVEUSERRECORDQDAGAIN, params, callback);
    }

    /**
     * 到会员中心
     *
     * @param callback
     */
    public static void toAssociatorPage(String userid, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // A get with only the caller's userid; toGradePage below builds the identical parameter
        // set and differs only by endpoint.
        kjHttp.get(TOASSOCIATORPAGE, params, callback);
    }

    /**
     * 到等级页面
     *
     * @param userid
     * @param callback
     */
    public static void toGradePage(String userid, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // Same parameter set as toAssociatorPage, sent with get to the level page endpoint.
        kjHttp.get(TOGRADEPAGE, params, callback);
    }

    /**
     * 查询咖啡豆交易列表
     *
     * @param userid
     * @param callback
     */
    public static void getTradeMsg(String userid, int showcount,
                                   int currentPage, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        // The argument order again puts showcount before currentPage, as in getBeanList, so
        // callers must pass the page size first.
        params.put("showcount", showcount);
        params.put("currentPage", currentPage);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(GETTRADEMSG, params, callback);
    }

    /**
     * UCENTER获取个人足迹
     *
     * @param userid
     * @param callback
     */
    public static void getCenterTreavelMsg(String userid, int showcount,
                                           int currentPage, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        params.put("showcount", showcount);
        params.put("currentPage", currentPage);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // Sent with get, with showcount before currentPage in the argument list, like the other
        // bean and trade lists.
        kjHttp.get(GETCENTERTREAVELMSG, params, callback);
    }

    /**
     * 删除地点的签到
     *
     * @param userid
     * @param signid
     * @param callback
     */

    public static void deletePoiSign(String userid, String signid,
                                     HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        params.put("signid", signid);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // The field deletePoiSign and this method share a name. Inside the method the bare name
        // refers to the String field, because in Java a method name is never read as a variable.
        kjHttp.post(deletePoiSign, params, callback);
    }

    /**
     * 删除足迹或者游记
     *
     * @param articleId
     * @param type      1 游记 2 足迹
     * @param callback
     */

    public static void deleteFootMark(String articleId, String type,
                                      HttpCallBack callback) {
        HttpParams params = new HttpParams();
        // The key is articleId with a capital I, unlike the lowercase articleid used by the other
        // article calls, and type is passed as a String.
        params.put("articleId", articleId);
        params.put("type", type);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(DELETEARTICLEORFOOTMARK, params, callback);
    }

    /**
     * 获取购买咖啡豆参数
     *
     * @param itemType
     * @param callback
     */
    public static void getMobilePayParam(String buyType, String itemType,
                                         HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("buyType", buyType);
        params.put("itemType", itemType);
        // The buyer is the current Constants.userId; buyType and itemType are Strings passed
        // straight through.
        params.put("userid", Constants.userId);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(GETMOBILEPAYPARAM, params, callback);
    }

    /**
     * 支付成功通知服务器
     *
     * @param buyType   购买方式 1 支付宝 2 微信
     * @param itemType  型 1 旅途(发游记) 2 洽谈(发帖子) 3 逸闻(发系统文章，可添加图片) 6 充值金额为100的 7
     *                  充值金额为50的 8 充值金额为20的 9 充值金额为10的 10 充值金额为5的
     * @param result    支付宝返回的数据
     * @param callback
     */
    public static void buyCallbackHandle(String buyType, String itemType,
                                         String result, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("buyType", buyType);
        params.put("itemType", itemType);
        // result is added unchanged, with no encoding step, next to the same buyType and itemType
        // keys as getMobilePayParam and the current user.
        params.put("result", result);
        params.put("userid", Constants.userId);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(BUYCALLBACKHANDLE, params, callback);
    }

    /**
     * 查询用户拥有的咖啡豆
     *
     * @param userid
     */
    public static void getAllHaveBeans(String userid, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // ALLHAVEBEANS points at an article-module path rather than a user-purse one; the request
        // carries only the caller's userid.
        kjHttp.post(ALLHAVEBEANS, params, callback);
    }

    /**
     * 登出用户
     *
     * @param userid
     * @param callback
     */
    public static void Logout(String userid, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        // The user id comes from the argument rather than Constants.userId, so the request logs
        // out whichever id the caller passes.
        params.put("userid", userid);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(LOGOUT, params, callback);
    }

    /**
     * 获取最新版本
     *
     * @param callback
     */
    public static void getNewVersion(HttpCallBack callback) {
        HttpParams params = new HttpParams();
        // type is fixed at 3 and sent with get; no user id goes with the version check.
        params.put("type", 3);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.get(APPUPDATE, params, callback);
    }

    /**
     * 删除点游记点评
     *
     * @param commentid
     * @param articleid
     * @param callback
     */
    public static void deleteComment(int type, String commentid,
                                     String articleid, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        // type is sent as an int next to commentid and articleid, all taken from the arguments.
        params.put("type", type);
        params.put("commentid", commentid);
        params.put("articleid", articleid);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(DELETEARTICLECOMMENT, params, callback);
    }

    /**
     * 查询某人获取得到的勋章
     *
     * @param userid
     * @param type
     * @param callback
     */
    public static void getMedalList(String userid, int type,
                                    HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        // The caller picks both whose medals are listed and the int type; nothing here reads
        // Constants.userId.
        params.put("type", type);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(MEDAL, params, callback);
    }

    /**
     * 新建用户勋章
     *
     * @param userid
     * @param type   -1 新建勋章（传名字和文件名字） 1删除图片（传文件名字）,2认证用户
     * @param callback
     */
    public static void saveMedal(String userid, int type, String medal_name,
                                 String medal_filename, HttpCallBack callback) {

        HttpParams params = new HttpParams();
        params.put("userid", userid);
        params.put("type", type);
        params.put("medal_name", medal_name);
        params.put("medal_filename", medal_filename);
        params.put("type", type);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(SAVEUSERMEDAL, params, callback);
    }

    /**
     * 等级记录
     *
     * @param userid
     * @param callback
     */
    public static void getGradeRecord(String userid, int showcount,
                                      int currentPage, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        // showcount again comes before currentPage in the argument list, as in the other purse
        // record queries.
        params.put("showcount", showcount);
        params.put("currentPage", currentPage);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(GRADERECORD, params, callback);
    }

    /**
     * 查询身份验证状态
     *
     * @param callback <code>status</code> 身份认证状态 0 未认证 1 已认证 2 认证中 3 认证失败
     */
    public static void getAuthSate(HttpCallBack callback) {
        HttpParams params = new HttpParams();
        // Carries only the current Constants.userId, so it can report the state only for the user
        // who is current when it runs.
        params.put("userid", Constants.userId);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(GETAUTHSATE, params, callback);
    }

    /**
     * 推送消息
     */
    public static void getPushMessage(String userid, int showcount,
                                      int currentPage, int queryType, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        params.put("showcount", showcount);
        params.put("currentPage", currentPage);
        params.put("queryType", queryType);
        // version is hard-wired to 5; callers cannot choose it. Note the argument order:
        // showcount, currentPage, then queryType.
        params.put("version", 5);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(PUSHMESSAGE, params, callback);
    }

    /**
     * 获取用户信息
     */
    public static void getUserSimple(String userid, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // Posts only the caller's userid and deviceType.
        kjHttp.post(USERSIMPLE, params, callBack);
    }

    /**
     * 查询地点群组的状态
     */
    public static void getMapSqOrBl(String userid, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        // The argument named userid is sent under groupId, so callers must pass a group id even
        // though the parameter name says otherwise.
        params.put("groupId", userid);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(getMapSqOrBl, params, callBack);
    }

    /**
     * 获取rong云的token
     */
    public static void getUserToken(String userid, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // Sent with get; the user id is the argument, not Constants.userId.
        kjHttp.get(USERTOKEN, params, callBack);
    }

    /**
     * 查询周边足迹
     */
    public static void listPageFootMarkForZp(String address, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("deviceType", 0);
        // Page 1 with showcount 10000 asks for up to 10000 rows in one response, so this call does
        // no real paging; address is the only filter the caller supplies.
        params.put("currentPage", 1);
        params.put("address", address);
        params.put("showcount", 10000);
        kjHttp.cleanCache();
        kjHttp.post(LISTPAGEFOOTMARKFORZP, params, callBack);
    }

    /**
     * 用户点赞
     */
    public static void saveUserZans(String userid, String ywid, String type,
                                    HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        // The liker is the current user under zanUserid in camel case, whereas the article and
        // sign like calls use zan_userid; type is a String chosen by the caller.
        params.put("zanUserid", Constants.userId);
        params.put("userid", userid);
        params.put("ywid", ywid);
        params.put("type", type);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(SAVEUSERZANS, params, callBack);
    }

    /**
     * 查询用户的足迹地点
     */
    public static void listPageFootmarkSignByAddress(String address,
                                                     String city, int currentPage, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("address", address);
        params.put("city", city);
        params.put("currentPage", currentPage);
        // The page size is the int 20; address, city and currentPage come from the caller, and the
        // user is always Constants.userId.
        params.put("showcount", 20);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(LISTPAGEFOOTMARKSIGNBYADDRESS, params, callBack);
    }

    /**
     * 保存地点
     */
    public static void saveFootmarkSignAddress(String country, String city,
                                               String address, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        // The creator goes under createUserid, the only use of that key in this class; country,
        // city and address are sent as given.
        params.put("createUserid", Constants.userId);
        params.put("country", country);
        params.put("city", city);
        params.put("address", address);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(saveFootmarkSignADDRESS, params, callBack);
    }

    /**
     * 查询地点签到
     */
    public static void listPageFootmarkSignByPro(String addressid,
                                                 String queryType, int currentPage, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("addressid", addressid);
        // queryType is a String here, while listPageFootMark takes it as an int; the page size is
        // fixed at 20.
        params.put("queryType", queryType);
        params.put("currentPage", currentPage);
        params.put("showcount", 20);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(LISTPAGEFOOTMARKSIGNBYPRO, params, callBack);
    }

    /**
     * 签到
     */
    public static void saveFootmarkSign(String addressid, File img,
                                        HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("addressid", addressid);
        // labelid, labelnames and fileKey are always empty and type is fixed at 2; only the
        // address id and the picture vary per call.
        params.put("labelid", "");
        params.put("labelnames", "");
        params.put("type", 2);
        params.put("fileKey", "");
        params.put("img", img);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(saveFootmarkSign, params, callBack);
    }

    /**
     * 删除签到
     *
     */
    public static void delFootmarkSign(String id, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("id", id);
        // Deletion is requested with get, with an explicit isDelete of 1 alongside the id and the
        // current user.
        params.put("isDelete", 1);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.get(DELFOOTMARKSIGN, params, callBack);
    }

    /**
     * 查询签到的城市列表
     *
     */
    public static void toSignPage(String addressid, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("addressid", addressid);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // Posts the current user together with the address id supplied by the caller.
        kjHttp.post(TOSIGNPAGE, params, callBack);
    }

    /**
     * Sends a get with no parameters at all, not even deviceType, to a path built inline from HTTP
     * rather than from a field; the shared client's cleanCache still runs first.
     */
    public static void shua(HttpCallBack callBack) {
        kjHttp.cleanCache();
        kjHttp.get(HTTP + "app/manage/brushData/signleInitUser.do", callBack);
    }

    /**
     * 第三方登录判断是否绑定手机号
     *
     * @param phone
     * @param callback
     */
    public static void thirdLoginCheckPhone(String phone, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        // The phone goes raw here, with no Des3 or URL encoding, unlike getRegistInfo and login.
        params.put("phone", phone);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(thirdLoginCheckPhone, params, callback);
    }

    /**
     * 第三方登录检测状态
     *
     * @param thirdUid
     * @param fromType
     * @param callback  result 200 未注册 201 已注册并绑定手机号 202 注册但未绑定手机号
     */
    public static void thiridLoginCheckStatue(String thirdUid, int fromType,
                                              HttpCallBack callback) {
        HttpParams params = new HttpParams();
        // thirdUid is sent under thirdUserid and fromType under the lowercase fromtype; the result
        // codes described above reach the caller only through the callback.
        params.put("thirdUserid", thirdUid);
        params.put("fromtype", fromType);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(ThirdLoginCheckStatue, params, callback);
    }

    /**
     * 第三方注册绑定手机号
     *
     * @param userid
     * @param username
     * @param password
     * @param thirdUserid
     * @param thirdHeadimg
     * @param thirdUsername
     * @param thirdNickname
     * @param gender
     * @param fromtype
     * @param callback     result 200
     */
    public static void registByThirdSimpleSave(String userid, String username,
                                               String password, String thirdUserid, String thirdHeadimg,
                                               String thirdUsername, String thirdNickname, String gender,
                                               int fromtype, HttpCallBack callback) {
        try {
            // Only username is transformed: each '+' becomes the text 2B% and the result is
            // URL-encoded, so a+b goes out as a2B%25b. There is no Des3 step, and a null username
            // throws NullPointerException at replace before any request.
            username = URLEncoder.encode(username.replace("+", "2B%"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        params.put("username", username);
        // password and the third-party fields are sent unchanged, and gender goes under thirdSex
        // rather than sex.
        params.put("password", password);
        params.put("thirdUserid", thirdUserid);
        params.put("thirdHeadimg", thirdHeadimg);
        params.put("thirdUsername", thirdUsername);
        params.put("thirdSex", gender);
        params.put("deviceType", 0);
        params.put("fromtype", fromtype);
        kjHttp.cleanCache();
        kjHttp.post(registByThirdSimpleSave, params, callback);
    }

    /**
     * 第三方注册
     *
     * @param username
     * @param password
     * @param thirdUserid
     * @param thirdHeadimg
     * @param thirdUsername
     * @param thirdNickname
     * @param fromtype
     * @param callback
     */
    public static void registByThirdSave(String username, String password,
                                         String thirdUserid, String thirdHeadimg, String thirdUsername,
                                         String thirdNickname, String gender, int fromtype, File img,
                                         HttpCallBack callback) {
        try {
            username = URLEncoder.encode(username.replace("+", "2B%"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpParams params = new HttpParams();
        params.put("username", username);
        params.put("password", password);
        // resType is the int 3 here, where regist sends the string "1"; type "2", res "1" and an
        // empty fileKey are the same fixed values regist sends.
        params.put("resType", 3);
        params.put("thirdUserid", thirdUserid);
        params.put("thirdHeadimg", thirdHeadimg);
        params.put("thirdUsername", thirdUsername);
        params.put("thirdNickname", thirdNickname);
        params.put("thirdSex", gender);
        params.put("fromtype", fromtype);
        params.put("deviceType", 0);
        params.put("type", "2");
        params.put("res", "1");
        params.put("fileKey", "");
        // The picture is sent under the key Request with a capital R, the same key saveUserSiVoice
        // and saveHdContent use for their files.
        params.put("Request", img);
        kjHttp.cleanCache();
        kjHttp.post(registByThirdSave, params, callback);
    }

    /**
     * 第三方登陆
     *
     * @param username
     * @param password
     * @param callback result 200 314 ==>未注册 315==>注册但未绑定手机号
     */
    public static void loginByThird(String username, String password,
                                    HttpCallBack callback) {
        try {
            username = URLEncoder.encode(username.replace("+", "2B%"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpParams params = new HttpParams();
        // The password is treated differently from the username: each '+' becomes %2B and nothing
        // else is encoded, so p+q is sent as p%2Bq, while the username u+v becomes u2B%25v after
        // URL encoding. A null password throws NullPointerException at replace.
        String s = password.replace("+", "%2B");
        params.put("username", username);
        params.put("password", s);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(loginByThird, params, callback);
    }

    /**
     * 查询当前用户是否有签到权限
     */
    public static void hpSendKdAndJf(HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // Carries only the current user and is sent with get to the URL field of the same name.
        kjHttp.get(hpSendKdAndJf, params, callBack);
    }

    /**
     * 签到浏览列表
     */
    public static void listPagePoiSignViewsInfo(String signid, int currentPage,
                                                int showcount, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("signid", signid);
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // No user id is sent here, only the sign id and the caller's paging values.
        kjHttp.get(listPagePoiSignViewsInfo, params, callback);
    }

    /**
     * 签到列表
     */
    public static void listPageSignInfoV31(String signid, String useid,
                                           String addressid, int queryType, int currentPage, int showcount,
                                           HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("signid", signid);
        // The argument named useid is sent as visitorUserid; queryType and addressid come from the
        // caller along with all paging values.
        params.put("visitorUserid", useid);
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("queryType", queryType);
        params.put("addressid", addressid);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(listPageSignInfoV31, params, callback);
    }

    /**
     * 点赞列表
     */
    public static void listPagePoiSignZansInfo(String userid, String signid,
                                               int currentPage, int showcount, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("signid", signid);
        params.put("userid", userid);
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // Sent with get; both the user id and the sign id come from the caller.
        kjHttp.get(listPagePoiSignZansInfo, params, callback);
    }

    /**
     * 签到列表
     */
    public static void listPageSignInfo(String userid, String addressid,
                                        int currentPage, int showcount, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("addressid", addressid);
        params.put("userid", userid);
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // Posted with the caller's userid, addressid and paging values.
        kjHttp.post(listPageSignInfo, params, callback);
    }

    /**
     * 打赏列表
     */
    public static void listPagePoiSignRewards(int currentPage, int showcount,
                                              String userid, String signid, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        // The argument order is currentPage, showcount, then userid and signid, the same order as
        // getLargessBeans.
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("userid", userid);
        params.put("signid", signid);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(listPagePoiSignRewards, params, callback);
    }

    /**
     * 签到打赏
     */
    public static void savePoiSignRewards(String reward_userid, String userid,
                                          String signid, int coffebeans, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("reward_userid", reward_userid);
        params.put("userid", userid);
        params.put("signid", signid);
        // The amount again goes under the one-e coffebeans as an int, and both user ids come from
        // the caller.
        params.put("coffebeans", coffebeans);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(savePoiSignRewards, params, callback);
    }

    /**
     * 签到点赞
     */
    public static void savePoiSignZans(String signid, String userid,
                                       HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("signid", signid);
        // The liker is the current Constants.userId under zan_userid; the userid argument is the
        // other id sent.
        params.put("zan_userid", Constants.userId);
        params.put("userid", userid);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(savePoiSignZans, params, callback);
    }

    /**
     * 收藏
     *
     * @param articleid 签到的id
     * @param userid
     * @param callback
     */
    public static void saveSignInUserCollects(String articleid, String userid,
                                              HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("articleid", articleid);
        // The collector is Constants.userId and type is fixed at 2; the trip-route collect call
        // sends type 3 under the same articleid key.
        params.put("userid", Constants.userId);
        params.put("deviceType", 0);
        params.put("type", 2);
        kjHttp.cleanCache();
        kjHttp.post(saveSignInUserCollects, params, callback);
    }

    /**
     * 签到详情
     *
     */
    public static void getPoiSignDetail(String signid, String visitorUserid,
                                        HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("signid", signid);
        // The argument named visitorUserid is sent as userid, while the visitorUserid key gets
        // Constants.userId; go by the keys, not the parameter name.
        params.put("userid", visitorUserid);
        params.put("visitorUserid", Constants.userId);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.get(getPoiSignDetail, params, callback);
    }

    /**
     * 留言列表
     *
     */
    public static void getPoiSignCommentList(String signid, String userid,
                                             int currentPage, int showcount, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("signid", signid);
        params.put("userid", userid);
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // Posted with the caller's signid, userid and paging values.
        kjHttp.post(getPoiSignCommentList, params, callback);
    }

    /**
     * 签到回复
     *
     */
    public static void savePoiSignComment(String signid, int type,
                                          String userid, String commentsid, String secondPrediscussUserid,
                                          String top_discuss_userid, String second_discuss_userid,
                                          String content, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        // Same keys as saveArticleComment, put in a different order; the order of put calls does
        // not change which value each key receives.
        params.put("signid", signid);
        params.put("userid", userid);
        params.put("type", type);
        params.put("top_discuss_userid", top_discuss_userid);
        params.put("commentsid", commentsid);
        params.put("second_prediscuss_userid", secondPrediscussUserid);
        params.put("second_discuss_userid", second_discuss_userid);
        params.put("deviceType", 0);
        params.put("content", content);
        kjHttp.cleanCache();
        kjHttp.post(savePoiSignComment, params, callback);
    }

    /**
     * 删除签到回复
     *
     * @param type      1 一级评论 2 二级评论
     * @param callback
     */
    public static void deletePoiSignComment(int type, String commentid,
                                            String articleid, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("type", type);
        params.put("commentid", commentid);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(deletePoiSignComment, params, callback);
    }

    /**
     * 查询群成员通过pro
     *
     */
    public static void listPagePoiGroupSqMemberInfo(String addressid,
                                                    int currentPage, int showcount, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        // The current user and addressid are sent with the caller's paging values.
        params.put("addressid", addressid);
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(listPagePoiGroupSqMemberInfo, params, callBack);
    }

    /**
     * 查询群主（sq）
     *
     */
    public static void getPoiGroupSqMemberByNickName(String sqid,
                                                     String nickName, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("sqid", sqid);
        // nickName is sent as given, without URL encoding, alongside the current user and sqid.
        params.put("nickName", nickName);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(getPoiGroupSqMemberByNickName, params, callBack);
    }

    /**
     * 查询群成员通过pro
     *
     */
    public static void listPagePoiGroupBlMemberInfo(String mapdictid,
                                                    int currentPage, int showcount, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("mapdictid", mapdictid);
        // country, province and city are always sent as empty strings, so only mapdictid and the
        // paging values carry data in this request.
        params.put("country", "");
        params.put("province", "");
        params.put("city", "");
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(listPagePoiGroupBlMemberInfo, params, callBack);
    }

    /**
     * 查询群成员通过pro
     *
     */
    public static void listPagePoiGroupBlMemberInfoNew(String groupId,
                                                       String mapdictid, int currentPage, int showcount, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        // The same request as listPagePoiGroupBlMemberInfo, posted to the same endpoint, with
        // groupId added; every other key and value is identical.
        params.put("groupId", groupId);
        params.put("userid", Constants.userId);
        params.put("mapdictid", mapdictid);
        params.put("country", "");
        params.put("province", "");
        params.put("city", "");
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(listPagePoiGroupBlMemberInfo, params, callBack);
    }

    /**
     * 查询群slz
     *
     */
    public static void getPoiGroupBlMemberByNickName(String blid,
                                                     String nickName, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        // Like the sq lookup, nickName goes unencoded, with blid in place of sqid.
        params.put("blid", blid);
        params.put("nickName", nickName);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(getPoiGroupBlMemberByNickName, params, callBack);
    }

    /**
     * 查询群基本信息
     */
    public static void getGroupBlInfo(String country, String province,
                                      String city, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        // country and city are read from Constants.COUNTRY and Constants.CITY at call time, and
        // province is sent empty.
        params.put("country", Constants.COUNTRY);
        params.put("province", "");
        params.put("city", Constants.CITY);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(getGroupBlInfo, params, callBack);
    }

    /**
     * 将战贴和战况显示在一个界面上
     *
     * @param country
     * @param city
     * @param callBack
     */
    public static void listPageSignAndFootMarkForDt(String userid,
                                                    int currentPage, String country, String city,
                                                    HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        params.put("country", country);
        params.put("city", city);
        // from is the fixed string "2" and showcount is 5, so each page holds five rows;
        // toPersonalPageData posts to the same endpoint with its own from value and a page size of
        // 10.
        params.put("from", "2");
        params.put("currentPage", currentPage);
        params.put("showcount", 5);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(listPageSignAndFootMarkForDt, params, callBack);
    }

    /**
     * 将战贴和战况显示在一个界面上
     *
     * @param country
     * @param city
     * @param callBack
     */
    public static void listPageSignAndFootMarkForDtNew(String groupId,
                                                       String userid, int currentPage, String country, String city,
                                                       HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        params.put("country", country);
        params.put("city", city);
        params.put("from", "2");
        // Identical to listPageSignAndFootMarkForDt apart from the added groupId key.
        params.put("groupId", groupId);
        params.put("currentPage", currentPage);
        params.put("showcount", 5);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(listPageSignAndFootMarkForDt, params, callBack);
    }

    /**
     * 查询酒馆
     *
     * @param callBack
     */
    public static void getGroupSqInfo(String addressid, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("addressid", addressid);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // Sent with get with the current user and the caller's addressid.
        kjHttp.get(getGroupSqInfo, params, callBack);
    }

    /**
     * UC中心查询签到收藏
     *
     * @param currentPage
     * @param showcount
     * @param callBack
     */
    public static void listPageSignCollects(String userid, int currentPage,
                                            int showcount, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // Sent with get; userid and paging come from the caller.
        kjHttp.get(listPageSignCollects, params, callBack);
    }

    /**
     * 检查用户是否注册,可跳过短信验证码直接登录
     *
     * @param zone
     * @param phone
     * @param code
     * @param isPhone 1 是通过手机登录 2 通过用户名登录
     * @param callBack
     */
    public static void checkUserAndCode(String zone, String phone,
                                        String code, int isPhone, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        // zone, phone and code go unencoded; isPhone is sent as an int.
        params.put("zone", zone);
        params.put("phone", phone);
        params.put("code", code);
        params.put("isPhone", isPhone);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(checkUserAndCode, params, callBack);
    }

    /**
     * 获取个人中心足迹界面
     */
    public static void toPersonalPageData(String userid, int currentPage,
                                          String country, String city, int from, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        params.put("country", country);
        params.put("city", city);
        // from comes from the argument here, whereas the two listPageSignAndFootMarkForDt methods
        // fix it at "2"; showcount is 10.
        params.put("from", from);
        params.put("currentPage", currentPage);
        params.put("showcount", 10);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // Posts to the listPageSignAndFootMarkForDt endpoint, not to the toPersonalPageData field.
        kjHttp.post(listPageSignAndFootMarkForDt, params, callBack);
    }

    /**
     * 接收地址
     */
    public static void receiveFootmarkAddress(String lat, String log,
                                              HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        // lat and log are Strings passed straight through; the caller formats the coordinates, and
        // nothing here checks their range.
        params.put("lat", lat);
        params.put("log", log);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.get(receiveFootmarkAddress, params, callBack);
    }

    /**
     * 查询国家定位
     */
    public static void getLngAndLatByCountry(String country,
                                             HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("country", country);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // The method name says Lng while the field it posts to is getLogAndLatByCountry; the
        // request carries only the current user and the country.
        kjHttp.post(getLogAndLatByCountry, params, callBack);
    }

    /**
     * 查询地点详情
     */
    public static void toBlOrSqPage(String userid, String groupId,
                                    HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        // Both userid and groupId come from the caller.
        params.put("groupId", groupId);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(toBlOrSqPage, params, callBack);
    }

    /**
     * 查询所有足迹2
     */
    public static void listPageFootMarkForV31(String currentPage,
                                              String showcount, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        // currentPage and showcount are Strings in this method, unlike the int paging used
        // elsewhere.
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(listPageFootMarkForV31, params, callBack);
    }

    /**
     * 查询身份
     */
    public static void getUserAuthMedal(String typecode, String ssgroupid,
                                        int type, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("typecode", typecode);
        // typecode, ssgroupid and the int type come from the caller; the user is always
        // Constants.userId.
        params.put("type", type);
        params.put("ssgroupid", ssgroupid);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(getUserAuthMedal, params, callBack);
    }

    /**
     * 保存身份
     */
    public static void saveUserAuthMedal(File head, int typeAuth,
                                         String typecode, String ssgroupid, String realname,
                                         String phone, String weixin, String beizhu, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("typecode", typecode);
        params.put("typeAuth", typeAuth);
        params.put("realname", realname);
        params.put("ssgroupid", ssgroupid);
        params.put("phone", phone);
        params.put("weixin", weixin);
        params.put("beizhu", beizhu);
        params.put("deviceType", 0);
        // type "2" and an empty fileKey are fixed, and the picture goes under imgpath; typeAuth is
        // the caller's int.
        params.put("type", "2");
        params.put("fileKey", "");
        params.put("imgpath", head);
        kjHttp.cleanCache();
        kjHttp.post(saveUserAuthMedal, params, callBack);
    }

    /**
     * 地图上的数据查询部落群
     */
    public static void listPagePoiGroupBlInfoV31(String mapdictId,
                                                 int currentPage, int showcount, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        // The key is the camel-case mapdictId here, unlike mapdictid in the member list calls;
        // each method keeps its own spelling.
        params.put("mapdictId", mapdictId);
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(listPagePoiGroupBlInfoV31, params, callBack);
    }

    /**
     * 签到列表
     */
    public static void listPageSignInfoV32(String addressid, int currentPage,
                                           int showcount, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        // Posted with the current user, the caller's addressid and the caller's paging values.
        params.put("addressid", addressid);
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(listPageSignInfoV32, params, callBack);
    }

    /**
     * 查询si内容
     */
    public static void listPageContentInfo(int currentPage, int showcount,
                                           HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // Sent with get; only the current user and the paging values go with it.
        kjHttp.get(listPageContentInfo, params, callBack);
    }

    /**
     * 保存对对方的内容回复
     */
    public static void saveGreetContent(String userid, String zhUserid,
                                        String itemid, String content, int type, String preGreetId,
                                        HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        // The current user goes under zhUserid and the userid argument under userid; type is an
        // int, and preGreetId is passed through as given.
        params.put("zhUserid", Constants.userId);
        params.put("itemid", itemid);
        params.put("content", content);
        params.put("preGreetId", preGreetId);
        params.put("type", type);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(saveGreetContent, params, callBack);
    }

    /**
     * 查询对话列表
     */
    public static void listPageUserSiGreetInfo(int currentPage, int showcount,
                                               HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.get(listPageUserSiGreetInfo, params, callBack);
    }

    /**
     * 保存点赞
     */
    public static void saveUserZansV32(String userid, String ywid,
                                       HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("zanUserid", Constants.userId);
        params.put("userid", userid);
        params.put("ywid", ywid);
        // type is fixed at the string "1", while saveUserZans lets the caller choose it.
        params.put("type", "1");
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(saveUserZansV32, params, callBack);
    }

    /**
     * 咖啡豆打赏
     */
    public static void saveUserReward(String userid, int coffeebeans,
                                      HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("reward_userid", Constants.userId);
        params.put("userid", userid);
        // The amount key is coffeebeans with two e's here, and type 1 is fixed; the voice reward
        // call below uses the one-e coffebeans.
        params.put("coffeebeans", coffeebeans);
        params.put("type", 1);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(saveUserReward, params, callBack);
    }

    /**
     * si的语音打赏
     */
    public static void saveUserSiVoiceRewards(String userid, String voiceid,
                                              int coffeebeans, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("reward_userid", Constants.userId);
        params.put("userid", userid);
        params.put("voiceid", voiceid);
        // The giver is the current user under reward_userid, and the int amount goes under
        // coffebeans.
        params.put("coffebeans", coffeebeans);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(saveUserSiVoiceRewards, params, callBack);
    }

    /**
     * si语音点赞
     */
    public static void saveUserSiVoiceZans(String userid, String voiceid,
                                           HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        // The liker is the current user under zan_userid, with the caller's userid and voiceid.
        params.put("zan_userid", Constants.userId);
        params.put("userid", userid);
        params.put("voiceid", voiceid);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(saveUserSiVoiceZans, params, callBack);
    }

    /**
     * 喜欢
     */
    public static void saveUserLikeInfo(String userid, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        // The current user goes under xh_userid and the argument under userid; the request is a
        // get.
        params.put("xh_userid", Constants.userId);
        params.put("userid", userid);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.get(saveUserLikeInfo, params, callBack);
    }

    /**
     * 喜欢列表
     */
    public static void listPageUserSiLikeInfo(int currentPage, int showcount,
                                              HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // Sent with get; only the current user and paging values go with it.
        kjHttp.get(listPageUserSiLikeInfo, params, callBack);
    }

    /**
     * 修改喜欢
     */
    public static void modifyUserSiLikeByPro(String preLikeId,
                                             HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("preLikeId", preLikeId);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // Sent with get with the current user and the caller's preLikeId.
        kjHttp.get(modifyUserSiLikeByPro, params, callBack);
    }

    /**
     * 查询消息数
     */
    public static void getMsgPushNum(HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // Sent with get and carries only the current user.
        kjHttp.get(getMsgPushNum, params, callBack);
    }

    /**
     * 批量更新消息
     */
    public static void batchUpdateMsgPush(String itemType,
                                          HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("itemType", itemType);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // An update sent with get; itemType is passed as a String.
        kjHttp.get(batchUpdateMsgPush, params, callBack);
    }

    /**
     * 语音创建
     */
    public static void saveUserSiVoice(String userid, int herfsize,
                                       String fileKey, File img, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        // userid is the argument and yyUserid the current user; type 4 is fixed, and the File
        // parameter named img goes under Request with the caller's fileKey.
        params.put("yyUserid", Constants.userId);
        params.put("herfsize", herfsize);
        params.put("type", 4);
        params.put("fileKey", fileKey);
        params.put("Request", img);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(saveUserSiVoice, params, callBack);
    }

    /**
     * 语音列表
     */
    public static void listPageUserSiVoice(String viewed_userid, int currentPage, int showcount,
                                           HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        // Posted with the current user as userid and the other user under viewed_userid.
        params.put("viewed_userid", viewed_userid);
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(listPageUserSiVoice, params, callBack);
    }

    /**
     * 打赏列表
     */
    public static void listPageUserRewardInfo(String viewed_userid, int currentPage,
                                              int showcount, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        // Same keys as listPageUserSiVoice, aimed at the reward list endpoint.
        params.put("viewed_userid", viewed_userid);
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(listPageUserRewardInfo, params, callBack);
    }

    /**
     * 关注列表
     */
    public static void listPageUserLikeInfo(String country, String province,
                                            String city, int currentPage, int showcount, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        // country, province and city are the caller's values here, unlike getGroupBlInfo, which
        // reads them from Constants.
        params.put("country", country);
        params.put("province", province);
        params.put("city", city);
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(listPageUserLikeInfo, params, callBack);
    }

    /**
     * 批量关注
     */
    public static void batchUserLikeHandle(String useridList,
                                           HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        // The current user goes under like_userid; useridList is one String sent unchanged.
        params.put("like_userid", Constants.userId);
        params.put("useridList", useridList);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(batchUserLikeHandle, params, callBack);
    }

    /**
     * 旅图详情
     */
    public static void getTripRouteDetail(String useridList,
                                          HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        // The argument named useridList is sent as routeid, so callers pass a route id.
        params.put("routeid", useridList);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.get(getTripRouteDetail, params, callBack);
    }

    /**
     * 保存旅图
     */
    public static void saveTripRoute(String title, int distance, String time,
                                     String addressList, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("title", title);
        // mapdictid comes from Constants.CurrentCity.getId(), so a null CurrentCity throws
        // NullPointerException before sending; country, province and city are also read from
        // Constants at call time, and addressList is one String built by the caller.
        params.put("mapdictid", Constants.CurrentCity.getId());
        params.put("country", Constants.COUNTRY);
        params.put("province", Constants.PROVINCE);
        params.put("city", Constants.CITY);
        params.put("distance", distance);
        params.put("time", time);
        params.put("addressList", addressList);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(saveTripRoute, params, callBack);
    }

    /**
     * 列表查询用户信息
     */
    public static void listPageUserLike(int currentPage, int showcount,
                                        HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // Posted with the current user and the caller's paging values.
        kjHttp.post(listPageUserLike, params, callBack);
    }

    /**
     * 批量查询通过property
     */
    public static void getDictItemsByProperty(HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        // typepid is fixed to "3"; getDictItemList sends a caller-chosen typepid to a different
        // endpoint.
        params.put("typepid", "3");
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.get(getDictItemsByProperty, params, callBack);
    }

    /**
     * 举报
     */
    public static void saveAppReport(String ywid, String itemcode,
                                     String itemcontent, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("ywid", ywid);
        // type "1" is fixed; ywid, itemcode and itemcontent come from the caller.
        params.put("type", "1");
        params.put("itemcode", itemcode);
        params.put("itemcontent", itemcontent);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(saveAppReport, params, callBack);
    }

    /**
     * poi战贴的评论
     */
    public static void savePoiSignAddressComment(String type, String addressid,
                                                 String userid, String discuss_userid, String commentsid,
                                                 String second_prediscuss_userid, String second_discuss_userid,
                                                 String content, String starnum, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("type", type);
        params.put("addressid", addressid);
        params.put("userid", userid);
        params.put("discuss_userid", discuss_userid);
        params.put("commentsid", commentsid);
        params.put("second_prediscuss_userid", second_prediscuss_userid);
        params.put("second_discuss_userid", second_discuss_userid);
        params.put("content", content);
        // Every value, including userid and starnum, comes from the caller as a String.
        params.put("starnum", starnum);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(savePoiSignAddressComment, params, callBack);
    }

    /**
     * poi战贴的评论的删除
     */
    public static void deletePoiSignAddressComment(String type,
                                                   String addressid, String commentsid,
                                                   HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        // The current user goes under userid; type, addressid and commentsid come from the caller.
        params.put("userid", Constants.userId);
        params.put("commentsid", commentsid);
        params.put("addressid", addressid);
        params.put("type", type);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(deletePoiSignAddressComment, params, callBack);
    }

    /**
     * poi战贴评论列表
     */
    public static void listPagePoiSignAddressComment(String userid,
                                                     String addressid, int currentPage, int showcount,
                                                     HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        params.put("addressid", addressid);
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // Sent with get; the userid comes from the caller rather than Constants.userId.
        kjHttp.get(listPagePoiSignAddressComment, params, callBack);
    }

    /**
     * UC 足迹详情
     */
    public static void toPersonalPageDataV33(String userid, String isQuerySum,
                                             int currentPage, int showcount, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        // isQuerySum is a String flag passed through unchanged, with the caller's userid and
        // paging.
        params.put("isQuerySum", isQuerySum);
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.get(toPersonalPageDataV33, params, callBack);
    }

    /**
     * UC 旅图收藏
     */
    public static void listPageRouteCollectsV33(String userid,
                                                String isQuerySum, int currentPage, int showcount,
                                                HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        params.put("isQuerySum", isQuerySum);
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // Same keys as toPersonalPageDataV33, sent with get to the route collection endpoint.
        kjHttp.get(listPageRouteCollectsV33, params, callBack);
    }

    /**
     * 旅图点赞
     */
    public static void saveTripRouteZans(String userid, String routeid,
                                         String zan_userid, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        params.put("routeid", routeid);
        params.put("zan_userid", zan_userid);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // A like is written with get here, and zan_userid comes from the caller instead of
        // Constants.userId.
        kjHttp.get(saveTripRouteZans, params, callBack);
    }

    /**
     * 旅图点赞列表
     */
    public static void listPageTripRouteZans(String routeid, int currentPage,
                                             int showcount, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("routeid", routeid);
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // Sent with get with the current user, routeid and paging.
        kjHttp.get(listPageTripRouteZans, params, callBack);
    }

    /**
     * 旅途评论
     */
    public static void saveTripRouteComments(String signid, int type,
                                             String userid, String commentsid, String secondPrediscussUserid,
                                             String top_discuss_userid, String second_discuss_userid,
                                             String content, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        // The first argument, named signid, is sent as routeid; the remaining keys mirror
        // savePoiSignComment.
        params.put("routeid", signid);
        params.put("userid", userid);
        params.put("type", type);
        params.put("top_discuss_userid", top_discuss_userid);
        params.put("commentsid", commentsid);
        params.put("second_prediscuss_userid", secondPrediscussUserid);
        params.put("second_discuss_userid", second_discuss_userid);
        params.put("deviceType", 0);
        params.put("content", content);
        kjHttp.cleanCache();
        kjHttp.post(saveTripRouteComments, params, callback);
    }

    /**
     * Lists the comments of one route with get; the current Constants.userId goes along, and the
     * paging values come from the caller.
     */
    public static void listPageTripRouteComment(String routeid,
                                                int currentPage, int showcount, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("routeid", routeid);
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.get(listPageTripRouteComment, params, callBack);
    }

    /**
     * Removes a route comment with a get request, sending the route id, the comment id, the
     * caller's int type and the current user.
     */
    public static void deleteTripRouteComment(String routeid, String commentid,
                                              int type, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("routeid", routeid);
        params.put("commentid", commentid);
        params.put("type", type);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.get(deleteTripRouteComment, params, callBack);
    }

    /**
     * Collects a route for the current user; the route id is sent under articleid, the key the
     * other collect calls use, with type 3 where the sign collect sends 2.
     */
    public static void saveTripRouteInUserCollects(String routeid,
                                                   HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("articleid", routeid);
        params.put("type", 3);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(saveTripRouteInUserCollects, params, callBack);
    }

    /**
     * Lists route collections with get, sending the routeid, a fixed type of 3, the current user
     * and the caller's paging.
     */
    public static void listPageTripRouteCollects(String routeid,
                                                 int currentPage, int showcount, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("routeid", routeid);
        params.put("type", 3);
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.get(listPageTripRouteCollects, params, callBack);
    }

    /**
     * coffebeans is a String here, where the article and sign reward calls take an int; both user
     * ids come from the caller.
     */
    public static void saveTripRouteRewards(String userid, String routeid,
                                            String reward_userid, String coffebeans, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        params.put("routeid", routeid);
        params.put("reward_userid", reward_userid);
        params.put("coffebeans", coffebeans);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(saveTripRouteRewards, params, callBack);
    }

    /**
     * Lists the rewards of one route with get, with the current user and the caller's paging
     * values.
     */
    public static void listPageTripRouteRewards(String routeid,
                                                int currentPage, int showcount, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("routeid", routeid);
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.get(listPageTripRouteRewards, params, callBack);
    }

    /**
     * 获取地区
     */
    public static void getZones(HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        // Only deviceType is sent; no user id goes with this lookup.
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.get(getZones, params, callBack);
    }

    /**
     * Submits an activity application for the current user from the fields of a FaceScoreEntity,
     * plus a list of files each put under the key files. getSex() is unboxed, so a null sex or a
     * null list throws NullPointerException before the post; an empty list sends no files.
     */
    public static void saveAuentication(int activityType,
                                        FaceScoreEntity faceScoreEntity, List<File> files, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("activityType", activityType);
        params.put("realname", faceScoreEntity.getRealname());
        params.put("phone", faceScoreEntity.getPhone());
        params.put("sex", faceScoreEntity.getSex().intValue());
        params.put("wx", faceScoreEntity.getWx());
        params.put("zone", faceScoreEntity.getZone());
        params.put("school", faceScoreEntity.getSchool());
        params.put("xb", faceScoreEntity.getXb());
        params.put("beizhu", faceScoreEntity.getBeizhu());
        params.put("type", 2);
        params.put("deviceType", 0);
        params.put("fileKey", "");
        for (File file : files) {
            params.put("files", file);
        }
        kjHttp.cleanCache();
        kjHttp.post(saveAuentication, params, callBack);
    }

    /**
     * Filters by activity type, sex, zone and school, all sent as given with the caller's paging;
     * sex is a String here, though saveAuentication sends it as an int.
     */
    public static void listPageActivity(int activityType, String sex, String zone, String school
            , int currentPage, int showcount, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("activityType", activityType);
        params.put("sex", sex);
        params.put("zone", zone);
        params.put("school", school);
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(listPageActivity, params, callBack);
    }

    /**
     * Sent with get with the current user and an activityType passed as a String.
     */
    public static void getActivityUserState(String activityType, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("activityType", activityType);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.get(getActivityUserState, params, callBack);
    }

    /**
     * Posts the current user and the route id to delete.
     */
    public static void deleteTripRoute(String routeid, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("routeid", routeid);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(deleteTripRoute, params, callBack);
    }

    /**
     * Sent with get with the current user and the caller's mapdictId.
     */
    public static void getHdContentList(String mapdictId, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("mapdictId", mapdictId);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.get(getHdContentList, params, callBack);
    }

    /**
     * Despite the parameter name mapdictId, the value goes under typepid.
     */
    public static void getDictItemList(String mapdictId, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("typepid", mapdictId);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.get(getDictItemList, params, callBack);
    }

    /**
     * 发布活动
     *
     * @param request                 图片
     * @param typeItemcode            小项目类型ID
     * @param typeItemname            小项目名称
     * @param title
     * @param summary
     * @param country
     * @param city
     * @param address                 地点
     * @param date_time               时间
     * @param fee                     费用
     * @param contact                 联系方式
     * @param callBack
     */
    public static void saveHdContent(File request, String typeItemcode,
                                     String typeItemname, String title, String summary,
                                     String country, String city, String address, String date_time,
                                     String fee, String contact, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        // mapdictId comes from Constants.ExerciseCity.getId(), so a null ExerciseCity throws
        // before sending; is_publish is fixed at 1 and type at 2, and the picture goes under
        // Request with an empty fileKey.
        params.put("mapdictId", Constants.ExerciseCity.getId());
        params.put("typeItemcode", typeItemcode);
        params.put("typeItemname", typeItemname);
        params.put("title", title);
        params.put("summary", summary);
        params.put("country", country);
        params.put("city", city);
        params.put("address", address);
        params.put("date_time", date_time);
        params.put("contact", contact);
        params.put("fee", fee);
        params.put("is_publish", 1);
        params.put("deviceType", 0);
        params.put("type", 2);
        params.put("fileKey", "");
        params.put("Request", request);
        kjHttp.cleanCache();
        kjHttp.post(saveHdContent, params, callBack);
    }

    /**
     * @param mapdictId
     * @param typeItemcode 类型
     * @param search       搜索内容
     * @param callBack
     */
    public static void listPageHdContent(String mapdictId,
                                         String typeItemcode, String search, int type, int currentPage, int showcount, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("mapdictId", mapdictId);
        params.put("typeItemcode", typeItemcode);
        params.put("search", search);
        // mapdictId, typeItemcode and search are passed straight through; search is not
        // URL-encoded, and type is an int.
        params.put("type", type);
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(listPageHdContent, params, callBack);
    }

    /**
     * Sent with get; carries only the current user.
     */
    public static void getNotesStyledicts(HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.get(getNotesStyledicts, params, callBack);
    }

    /**
     * 保存我们的笔记
     */
    public static void saveNodesModel(String mbCode, String title,
                                      String mapdictId, String country, String city, String modelList,
                                      File mainImg, List<String> files, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("title", title);
        params.put("mbCode", mbCode);
        params.put("mapdictId", mapdictId);
        params.put("country", country);
        params.put("city", city);
        params.put("modelList", modelList);
        params.put("deviceType", 0);
        params.put("type", 2);
        params.put("fileKey", "");
        params.put("mainImg", mainImg);
        // Each path string becomes a File without any existence check and is put under the single
        // key file. For example two paths lead to two put calls in list order; a null list throws
        // NullPointerException here.
        for (String filepath : files) {
            File file = new File(filepath);
            params.put("file", file);
        }
        kjHttp.cleanCache();
        kjHttp.post(saveNodesModel, params, callBack);
    }

    /**
     *
     * @param viewUserid 为空不传，“”
     * @param mapdictId
     * @param type       查询自己1，查其他用户2 查询相关4
     * @param currentPage
     * @param showcount
     * @param callBack
     */
    public static void listPageNodeList(String viewUserid, String mapdictId,
                                        String type, int currentPage, int showcount, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("viewUserid", viewUserid);
        params.put("mapdictId", mapdictId);
        // type is a String here; listPageNodeListSearch sends the int 4 under the same key.
        params.put("type", type);
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.get(listPageNodeList, params, callBack);
    }

    /**
     * 搜索
     *
     * @param title       搜索条件
     * @param mapdictId   为空不传，“”
     * @param currentPage
     * @param showcount
     * @param callBack
     */
    public static void listPageNodeListSearch(String title, String mapdictId,
                                              int currentPage, int showcount, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("title", title);
        // viewUserid is always empty and type is fixed at 4; only title, mapdictId and paging
        // vary.
        params.put("viewUserid", "");
        params.put("mapdictId", mapdictId);
        params.put("type", 4);
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.get(listPageNodeList, params, callBack);
    }

    /**
     * Fetches with get, sending the current user and the caller's int type.
     */
    public static void getFontInfos(int type, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("type", type);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.get(getFontInfos, params, callBack);
    }

    /**
     * Sent with get; carries only the current user.
     */
    public static void getPaperInfos(HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.get(getPaperInfos, params, callBack);
    }

    /**
     * Fetches one item with get, sending its id under ywid with type 1 and the current user.
     */
    public static void getHdContent(String id, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("ywid", id);
        params.put("type", 1);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.get(getHdContent, params, callBack);
    }

    /**
     * Rewards an item with the current user as reward_userid; the amount is a String under
     * coffeebeans, and type 1 is fixed as in the other yw calls.
     */
    public static void saveYwRewards(String id, String userid, String coffeebeans, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("reward_userid", Constants.userId);
        params.put("ywid", id);
        params.put("type", 1);
        params.put("coffeebeans", coffeebeans);
        params.put("userid", userid);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(saveYwRewards, params, callBack);
    }

    /**
     * Likes an item: the id goes under ywid with a fixed type 1, the caller's userid, and the
     * current user under reward_userid, the same key saveYwRewards uses.
     */
    public static void saveYwZans(String id, String userid, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("reward_userid", Constants.userId);
        params.put("ywid", id);
        params.put("type", 1);
        params.put("userid", userid);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(saveYwZans, params, callBack);
    }

    /**
     * 画牌内部的群处理
     *
     * @param hdid     画牌id
     * @param callBack
     */
    public static void saveHdGroup(String hdid, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        // Posts the current user and hdid.
        params.put("hdid", hdid);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(saveHdGroup, params, callBack);
    }

    /**
     * 评论列表
     */
    public static void listPageYwComments(String routeid,
                                          int currentPage, int showcount, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        // The argument named routeid goes under ywid, with type 1.
        params.put("ywid", routeid);
        params.put("type", 1);
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.get(listPageYwComments, params, callBack);
    }

    /**
     * Removes a yw comment by sending commentid and the caller's int type together with the
     * current user, using post rather than the get used for deleting route comments.
     */
    public static void deleteYwComment(String routeid, String commentid,
                                       int type, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("commentid", commentid);
        params.put("type", type);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(deleteYwComment, params, callBack);
    }

    /**
     * 评论保存
     */
    public static void saveYwComments(String signid, int type,
                                      String userid, String commentsid, String secondPrediscussUserid,
                                      String top_discuss_userid, String second_discuss_userid,
                                      String content, HttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("ywid", signid);
        params.put("userid", userid);
        // The comment level from the type argument travels as typeComment, while the type key
        // itself is fixed at "1"; keep the two apart when changing this call.
        params.put("typeComment", type);
        params.put("top_discuss_userid", top_discuss_userid);
        params.put("commentsid", commentsid);
        params.put("second_prediscuss_userid", secondPrediscussUserid);
        params.put("second_discuss_userid", second_discuss_userid);
        params.put("type", "1");
        params.put("content", content);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(saveYwComments, params, callback);
    }

    /**
     * 查询所有道具
     */
    public static void getGoodsDictsList(HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        // Only deviceType is sent, with get; no user id goes with this request.
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.get(getGoodsDictsList, params, callBack);
    }

    /**
     * 赠送道具
     */
    public static void saveGoodsUser(String bt_userid, int gzNum, String boxCode, String goodsCode, int type, HttpCallBack callBack) {
        // This overload lets the caller pick type and names a target bt_userid with gzNum and
        // boxCode; the two-argument overload below fixes type at 1 and sends coffeebeans instead.
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("bt_userid", bt_userid);
        params.put("gzNum", gzNum);
        params.put("boxCode", boxCode);
        params.put("goodsCode", goodsCode);
        params.put("type", type);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(saveGoodsUser, params, callBack);
    }

    /**
     * 购买道具
     */
    public static void saveGoodsUser(String goodsCode, String coffeebeans, HttpCallBack callBack) {
        // Java picks this overload by its three-parameter list; it posts to the same endpoint as
        // the gift overload, with type 1 and no target user.
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("goodsCode", goodsCode);
        params.put("type", 1);
        params.put("coffeebeans", coffeebeans);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(saveGoodsUser, params, callBack);
    }

    /**
     * 查询酒馆用户信息不带分页
     *
     * @param callBack
     */
    public static void getGoodsUserFansInfo(HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        // The method and field names differ, but the field holds the getGoodsUserFansInfo path,
        // and no paging is sent.
        kjHttp.get(listPageGoodsUserFansInfo, params, callBack);
    }

    /**
     * 查询酒馆
     */
    public static void getGoodsVOInfo(String view_userid, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        // Posts the current user and the caller's view_userid.
        params.put("view_userid", view_userid);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(getGoodsVOInfo, params, callBack);
    }

    /**
     * 查询酒馆用户信息带分页
     *
     * @param callBack
     */
    public static void listPageGoodsUserInfo(int currentPage, int showcount, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        // Sent with get with the current user and paging values.
        params.put("currentPage", currentPage);
        params.put("showcount", showcount);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.get(listPageGoodsUserInfo, params, callBack);
    }

    /**
     * 组合卡片
     */
    public static void excGoodsUser(String goodsid, String goodsCode, int gzNum, int boxCode, int gzNum2, String boxCode2, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        // boxCode is an int while boxCode2 is a String; both go under their own keys together with
        // gzNum and gzNum2, and type is fixed at 1.
        params.put("gzNum", gzNum);
        params.put("goodsid", goodsid);
        params.put("boxCode", boxCode);
        params.put("gzNum2", gzNum2);
        params.put("boxCode2", boxCode2);
        params.put("goodsCode", goodsCode);
        params.put("type", 1);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(excGoodsUser, params, callBack);
    }

    /**
     * 获取卡片详情
     */
    public static void getGoodsDictInfo(String hdid, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        // The argument named hdid is sent as goodsid.
        params.put("goodsid", hdid);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.get(getGoodsDictInfo, params, callBack);
    }

    /**
     * 出售
     */
    public static void saleGoodsUser(String hdid, int coffeebeans, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        // hdid again goes under goodsid, and the int price goes under coffeebeans.
        params.put("goodsid", hdid);
        params.put("coffeebeans", coffeebeans);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(saleGoodsUser, params, callBack);
    }

    /**
     * 删除文章/笔记
     */
    public static void deleteNotes(String notesId,
                                   HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", Constants.userId);
        // Posts the current user and notesId.
        params.put("notesId", notesId);
        params.put("deviceType", 0);
        kjHttp.cleanCache();
        kjHttp.post(deleteNotes, params, callBack);
    }
}
