/*
 * Mutable record for one pushed message. It holds the creator, the text and a type code, plus
 * optional groups of fields for an article, a footmark, a location sign-in and a set of
 * yw-prefixed values. Every accessor copies its value straight in or out with no checks, so which
 * groups are filled depends entirely on the code that builds the object. Unset strings read as
 * null, while article_type and coffeBeans are ints that read as 0. The class declares no toString,
 * equals or hashCode, so it prints and compares by identity.
 */
package com.zenbeno.lvka.entity;

/**
 * 推送信息信息实体类
 * 
 */
public class MessageContent {

	/* <!--  消息创建人的昵称  --> */
	private String nickname;

	/* <!--  创建人的id  --> */
	private String userid;

	/* <!--  消息创建时间  --> */
	private String createtime;

	/* <!--  消息内容  --> */
	private String message;

	/* <!--  消息类型  1赞2喜欢3游记的浏览量,6 转发,7评论语句, 8评论语句中间存有链接,优惠商品分享,10相似游记, 11找到你的描述, 12喝你同款,13音频评论,14入驻消息，25被@通知，   15关注,16评论摘要信息, 17评论句子32创建+1,游记分享创建类型--24,23  26系统消息（不新增一个参数）,27广告（不新增一个参数）--->  --> */
	private String type;

	/* <!--  评论关联人的id  --> */
	private String link_userid;

	/* <!--  关联人的头像  --> */
	private String linkUserHeadImgPath;

	/* <!--  关联人的昵称  --> */
	private String linkUserNickname;

	/* <!-- 文章摘要  --> */
	private String content;

	/* <!--  优惠编码或游记的编码或转发/评论的id  --> */
	private String articleid;


	/**   文章（帖子）连接插进的文章 */
	private String article_title;

	/* <!--  1评论2赞3浏览6回复  --> */
	private int article_type;

	/* <!--  文章人的id  --> */
	private String article_userid;

	/* <!--  文章的图片  --> */
	private String article_faceimg;

	/* <!--  咖啡豆数量  --> */
	private int coffeBeans;

	 /******************************************脚印标签****************************************/
	
	/*tb_footmark 脚印表主键*/
	private String footmarkid;
	
	/*tb_footmark 关联脚印人*/
	private String footmark_userid;
	
	/*tb_footmark 标题*/
	private String footmark_title;
	
	/*tb_footmark 描述*/
	private String footmark_content;
	
	
	/********************************************签到标签******************************************/
	
	/*tb_poiSign  签到主键*/
	private String poiSignid;
	
	/*tb_poiSign 所在位置名称*/
	private String poiSign_type;
	
	/* tb_poiSign  头像路径*/
	private String poiSign_hrefpath;
	
	/* tb_poiSign  关联人id*/
	private String poiSign_userid;
	
	/* tb_poiSign 签到备注*/
	private String poiSign_content;
	
	/********************************************找到你标签******************************************/
	
	/*  找到你标签主键 */
	private String ywid;
	
	/*  找到你标签摘要*/
	private String ywcontent;
	
	/*  找到你标签头像*/
	private String ywhref;
	
	/*  找到你标签备注语*/
	private String yw_content;
	
	/*  找到你人的id*/
	private String yw_userid;
	
	/*  找到你的id*/
	private String yw_id;
	
	/**
	 * Kept as text; no parsing or format check happens here.
	 */
	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * yw_id and ywid are separate fields, so writing through setYwid leaves this getter returning
	 * its own value, or null if it was never set. Use the accessor that matches the field the
	 * source actually fills.
	 */
	public String getYw_id() {
		return yw_id;
	}

	public void setYw_id(String yw_id) {
		this.yw_id = yw_id;
	}

	public String getYw_userid() {
		return yw_userid;
	}

	public void setYw_userid(String yw_userid) {
		this.yw_userid = yw_userid;
	}

	/**
	 * Likewise kept separate from ywcontent: setting one never changes the other.
	 */
	public String getYw_content() {
		return yw_content;
	}

	public void setYw_content(String yw_content) {
		this.yw_content = yw_content;
	}

	/**
	 * The linked user's id, avatar path and nickname are three independent fields; nothing fills
	 * the latter two from link_userid.
	 */
	public String getLinkUserHeadImgPath() {
		return linkUserHeadImgPath;
	}

	public void setLinkUserHeadImgPath(String linkUserHeadImgPath) {
		this.linkUserHeadImgPath = linkUserHeadImgPath;
	}

	public String getLinkUserNickname() {
		return linkUserNickname;
	}

	public void setLinkUserNickname(String linkUserNickname) {
		this.linkUserNickname = linkUserNickname;
	}

	public String getPoiSign_content() {
		return poiSign_content;
	}

	public void setPoiSign_content(String poiSign_content) {
		this.poiSign_content = poiSign_content;
	}

	public String getPoiSign_userid() {
		return poiSign_userid;
	}

	public void setPoiSign_userid(String poiSign_userid) {
		this.poiSign_userid = poiSign_userid;
	}

	public String getPoiSign_type() {
		return poiSign_type;
	}

	public void setPoiSign_type(String poiSign_type) {
		this.poiSign_type = poiSign_type;
	}

	public String getPoiSign_hrefpath() {
		return poiSign_hrefpath;
	}

	public void setPoiSign_hrefpath(String poiSign_hrefpath) {
		this.poiSign_hrefpath = poiSign_hrefpath;
	}

	/**
	 * The sign-in fields form one group with no link enforced between them; e.g. poiSignid may be
	 * set while poiSign_userid stays null.
	 */
	public String getPoiSignid() {
		return poiSignid;
	}

	public void setPoiSignid(String poiSignid) {
		this.poiSignid = poiSignid;
	}

	public String getYwid() {
		return ywid;
	}

	public void setYwid(String ywid) {
		this.ywid = ywid;
	}

	public String getFootmark_content() {
		return footmark_content;
	}

	public void setFootmark_content(String footmark_content) {
		this.footmark_content = footmark_content;
	}

	/**
	 * Likewise the footmark fields are set one by one, with no check that they belong to the same
	 * record.
	 */
	public String getFootmarkid() {
		return footmarkid;
	}

	public void setFootmarkid(String footmarkid) {
		this.footmarkid = footmarkid;
	}

	public String getFootmark_userid() {
		return footmark_userid;
	}

	public void setFootmark_userid(String footmark_userid) {
		this.footmark_userid = footmark_userid;
	}

	public String getFootmark_title() {
		return footmark_title;
	}

	public void setFootmark_title(String footmark_title) {
		this.footmark_title = footmark_title;
	}

	public String getArticle_userid() {
		return article_userid;
	}

	public void setArticle_userid(String article_userid) {
		this.article_userid = article_userid;
	}

	/**
	 * Primitive int defaulting to 0, so an unset value cannot be told apart from an explicit 0.
	 * Its codes are kept apart from the String type field.
	 */
	public int getArticle_type() {
		return article_type;
	}

	public void setArticle_type(int article_type) {
		this.article_type = article_type;
	}

	public String getArticle_title() {
		return article_title;
	}

	public void setArticle_title(String article_title) {
		this.article_title = article_title;
	}

	public String getArticleid() {
		return articleid;
	}

	public void setArticleid(String articleid) {
		this.articleid = articleid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * Type codes are held as a String, so compare them with equals, e.g. "15".equals(getType()).
	 * Using == on strings checks identity, and an unset type is null.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLink_userid() {
		return link_userid;
	}

	public void setLink_userid(String link_userid) {
		this.link_userid = link_userid;
	}

	/**
	 * Stores whatever path string is given, with no check that it points anywhere.
	 */
	public String getArticle_faceimg() {
		return article_faceimg;
	}

	public void setArticle_faceimg(String article_faceimg) {
		this.article_faceimg = article_faceimg;
	}

	/**
	 * Reads 0 when never set; no lower bound is enforced, so a negative value is stored as given.
	 */
	public int getCoffeBeans() {
		return coffeBeans;
	}

	public void setCoffeBeans(int coffeBeans) {
		this.coffeBeans = coffeBeans;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getYwcontent() {
		return ywcontent;
	}

	public void setYwcontent(String ywcontent) {
		this.ywcontent = ywcontent;
	}

	public String getYwhref() {
		return ywhref;
	}

	public void setYwhref(String ywhref) {
		this.ywhref = ywhref;
	}

}
