/*
 * Holds the application's shared constants in static fields: display titles, user messages, help
 * texts, server paths, request-type tokens, lookup tables of place names, station lists and
 * code/name pairs, plus a cached image loader. The arrays and composite tables are built once, in
 * the static initializer, when the class is first used. That block reads the title fields and
 * version, so those must already hold their values when it runs. Parallel arrays are matched by
 * index, as mainMenuItems with mainMenuIds. loadImage turns an index into a resource name through
 * imageFileNames and keeps each loaded Image in imageCache, so later calls with the same index
 * reuse it.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Every member is static, so the class is used without creating instances. It is final and cannot
 * be subclassed, so none of these values can be shadowed or overridden through inheritance.
 */
public final class AppResources {
    /**
     * Maps an Integer key (the image index passed to loadImage) to the Image already loaded for
     * it. It is created at the start of the static initializer, so it exists before any call to
     * loadImage. It is public and not final: replacing it or removing entries only makes loadImage
     * reload from the resource on the next request.
     */
    public static Hashtable imageCache;

    /**
     * Holds 49 resource names: w00.png through w47.png, then wNA.png. Valid indexes for loadImage
     * therefore run from 0 to 48, and index 48 gives wNA.png. The field is final, but the array
     * elements are not. Writing an element changes which file a later uncached load reads, but
     * does not change an image that is already cached under that index.
     */
    public static final String[] imageFileNames;
    /**
     * Read once by the static initializer, which appends it and an underscore to introText.
     * introText ends with V2.7.3_ as the code stands, and reassigning version later does not
     * update introText.
     */
    public static String version = "V2.7.3";
    /**
     * The leading spaces are part of the value. Any code that trims, measures or compares this
     * name has to keep them.
     */
    public static String appName = "    旅游掌中宝";
    /**
     * This title and the others copied into mainMenuItems are read during class initialization,
     * and their current values are stored in that array. Reassigning one of these fields
     * afterwards changes the field but not the menu entry already stored.
     */
    public static String trainTimeTitle = "列车时刻";
    /**
     * Sits at index 7 of mainMenuItems, and mainMenuIds[7] is also 7, so the two arrays agree at
     * that position.
     */
    public static String flightBookingTitle = "机票预订";
    public static String travelAtmosphereTitle = "旅途气象";
    public static String viewOnTripTitle = "看在旅途";
    public static String recordOnTripTitle = "记在旅途";
    /**
     * This title is not one of the entries in mainMenuItems, so no menu id in mainMenuIds pairs
     * with it.
     */
    public static String searchDriftTitle = "搜索漂泊";
    public static String travelNewsTitle = "旅途快报";
    public static String customerServiceTitle = "客服中心";
    public static String stayOnTripTitle = "住在旅途";
    /**
     * Like appName, it starts with spaces that belong to the value. It is also not one of the
     * entries in mainMenuItems.
     */
    public static String helpCenterTitle = "  帮助中心";
    /**
     * Placed at index 1 of mainMenuItems, where mainMenuIds gives 2.
     */
    public static String homePageTitle = "首页";
    public static String downloadCenterTitle = "下载中心";
    public static String busSubwayTitle = "公交地铁";
    public static String personalCenterTitle = "个人中心";
    public static String travelGuideTitle = "游在旅途";
    public static String travelMailboxTitle = "旅途信箱";
    public static String loginRegisterTitle = "登录注册";
    /**
     * browserTitle and aboutTitle below are not among the entries of mainMenuItems.
     */
    public static String browserTitle = "浏览器";
    /**
     * Assigned once in the static initializer with five fixed entries. Being final only fixes the
     * reference, not the elements.
     */
    public static final String[] ticketMenuItems;
    public static String aboutTitle = "关于";
    /**
     * Declared without a value and built in the static initializer by appending version and an
     * underscore to a fixed introduction. Its value is therefore set only after the field
     * initializers above have run.
     */
    public static String introText;
    public static String copyrightText = "\r\n版权所有：示例软件社";
    /**
     * Set in the static initializer rather than here. Its text ends with an open user= parameter,
     * so it is complete only after the caller appends something to it.
     */
    public static String promotionText;
    /**
     * Begins with spaces and a full-width comma and ends with a line feed. It reads as a
     * continuation meant to follow other text, and it ends the line it is on.
     */
    public static String downloadHintText = "  ，免费下载安装!\n";
    /**
     * The plain messages from here on are fixed, user-facing strings. They are public and not
     * final, so any code can reassign them at run time and every later reader sees the new text.
     */
    public static String enterKeywordMsg = "请输入关键字！";
    public static String noResultMsg = "对不起，没有您要的结果！";
    /**
     * The text to show when XML parsing fails. Nothing in this class parses XML; the string is
     * only stored here.
     */
    public static String xmlParseErrorMsg = "解析XML出错！";
    public static String saveSuccessMsg = "保存成功！";
    public static String alreadySavedMsg = "已保存！";
    public static String publishSuccessMsg = "发布成功！";
    public static String deleteSuccessMsg = "删除成功！";
    /**
     * Leading spaces are part of this heading, as with appName.
     */
    public static String fillBookingTitle = "     填写预订信息";
    public static String imageFormatErrorMsg = "图片格式有误！";
    /**
     * This and the next three share-text prefixes end with a full-width colon, so the details
     * being shared are appended directly after them.
     */
    public static String shareWeatherText = "我用旅游掌中宝查到的天气信息：";
    public static String shareFlightText = "我用旅游掌中宝查到的航班信息：";
    public static String shareTrainText = "我用旅游掌中宝查到的车次信息：";
    public static String shareBusText = "我用旅游掌中宝查到的公交信息：";
    public static String invalidPhoneMsg = "请输入正确的手机号码！";
    /**
     * This one and the next three cover the not-found cases separately: both stations, only the
     * start, only the end, and a single station. Callers choose whichever matches which input
     * failed.
     */
    public static String startEndStationMsg = "您输入的起点站、终点站不存在，请重新输入！";
    public static String startStationNotFoundMsg = "您输入的起点站不存在，请重新输入！";
    public static String endStationNotFoundMsg = "您输入的终点站不存在，请重新输入！";
    public static String trainStationNotFoundMsg = "您输入车站不存在，请重新输入！";
    /**
     * Only the text of the password rule. Nothing in this class checks a password's length or
     * characters against it.
     */
    public static String passwordRuleMsg = "密码3-20个字符，仅限数字、字母或者符号！";
    /**
     * Shown when the two password entries differ. The comparison itself is not done in this class.
     */
    public static String passwordMismatchMsg = "两次输入的密码不一致，请重新输入!";
    public static String dateFormatErrorMsg = "对不起，日期格式输入错误，请重新输入！";
    /**
     * This label and the next one are the two registration choices. They differ only in their
     * wording, not in any value a caller could compare numerically.
     */
    public static String autoRegisterLabel = "我要自动注册随机用户名";
    public static String manualRegisterLabel = "我要手动注册个性用户名";
    /**
     * A multi-line notice with CRLF breaks that ends in a question. That suits a yes/no prompt
     * rather than a plain information box.
     */
    public static String oldVersionNotice = "尊敬的用户您好：\r\n如果您使用过老版本旅游掌中宝，忘记了用户名、密码，系统会根据您的使用记录找到您最后一次使用该手机登录的用户名，密码。如果您是新用户，系统将找不到您的用户名，请您选择注册新用户名。\r\n是否继续？";
    public static String findPasswordLabel = "我要找回密码";
    public static String loginLabel = "登录";
    /**
     * Begins with two tab characters, which take up width on displays that expand tabs and may
     * show oddly on ones that do not.
     */
    public static String phoneHintText = "\t\t请输入您的手机号，用于找回用户名、密码以及分配靓号。";
    /**
     * This and the next message cover two save failures: the same item saved twice, and the saved
     * count reaching its limit. The limit itself is not defined in this class.
     */
    public static String itemAlreadySavedMsg = "对不起，该项已保存，请重新选择！";
    public static String saveLimitMsg = "对不起，你保存的数量达到最大，请及时删除过时信息！";
    /**
     * Empty-state texts for history and favorites lists, shown when there is nothing to list.
     */
    public static String noSearchHistoryMsg = "目前无搜索历史！";
    public static String noFavoritesMsg = "目前无收藏！";
    /**
     * A complete XML document: a userlist root with two user elements that share the same child
     * tags, some left empty. Any parser reading it must accept empty elements.
     */
    public static String userListXml = "<userlist><user><username>admin</username><password></password><lianghao></lianghao><id>b20a7b9e1608d2817b72693dcc78f5dd</id><nickname>管理员</nickname><gender></gender><city></city><email></email><mobile>13000000000</mobile><avatar></avatar><note></note><regdate>2009/06/26</regdate><birthday>1970/01/01</birthday></user><user><username>travel</username><password></password><lianghao></lianghao><id>b20a7b9e1608d2817b72693dcc78f5dd</id><nickname>所有人</nickname><gender></gender><city></city><email></email><mobile>13000000000</mobile><avatar></avatar><note></note><regdate>2009/06/26</regdate><birthday>1970/01/01</birthday></user></userlist>";
    /**
     * Five tab labels, assigned in the static initializer, like the other non-final arrays here.
     */
    public static String[] tabNames;
    /**
     * Two recipient checks: one for an empty recipient and one for recipient and content both
     * empty. Callers decide which condition applies.
     */
    public static String recipientEmptyMsg = "对不起，收件人不能为空！";
    public static String recipientContentEmptyMsg = "对不起，收件人和内容不能同时为空！";
    /**
     * A notice shown beside the game list. The full-width brackets at its start are part of the
     * text.
     */
    public static String gameNotice = "【注】：该部分游戏来源于正规的游戏运营商及互联网，悦途网不收取任何费用，请大家谨慎下载。";
    /**
     * A long disclaimer whose paragraphs are separated by CRLF pairs. Word-wrapping code must
     * still handle very long lines between those breaks.
     */
    public static String disclaimerText = "      免责声明\r\n第一条   除悦途网注明之服务条款外，其他一切因使用悦途网而引致之任何意外、疏忽、合约毁坏、隐秘泄漏、诽谤、版权或知识产权侵犯及其所造成的损失（包括因下载而感染电脑病毒），悦途网概不负责，亦不承担任何法律责任。\r\n第二条  悦途网内所有文章版权归原文作者所有，同时悦途网享有对该内容的发布权，使用权，传播权。\r\n第三条   本网站作品仅代表作者本人的观点，不代表本网站的观点和看法，与本网站立场无关，相关责任作者自负。\r\n第四条   如您（单位或个人）认为本网站某部分内容有侵权嫌疑，敬请立即通知我们，我们将在第一时间予以更改或删除。\r\n第五条   管理员依据有关管理规定有权保留或删除悦途网站点的任意内容。 在不对外披露单个用户隐私资料的前提下，悦途网有权对整个用户数据库进行分析并对用户数据库进行商业上的利用 ， 包括但不限于网站、彩信、电子杂志等。\r\n第六条   用户同意对悦途网网络服务的使用承担全部风险，并对因其使用悦途网网络服务而产生的一切后果承担全部风险，悦途网对用户不作任何类型的担保，也不承担任何责任。\r\n第七条  悦途网不担保网络服务一定能满足用户的要求，也不担保网络服务不会中断，对服务的及时性、安全性、准确性都不作担保。对于因不可抗力或悦途网不能避免或控制的原因造成的网络服务中断或其它缺陷，悦途网不承担任何责任，但将尽力减少因此而给用户造成的损失和影响。\r\n以上声明之解释权归示例软件社所有。法律上有相关解释的，以中国法律之解释为基准。如有争议限在示例软件社所在地司法部门解决。";
    /**
     * One of the few values here with a full scheme and host. It can be requested as it stands,
     * without joining it to a base.
     */
    public static String thirdPartySearchUrl = "http://www.travel.example/sy/wap/3rdsearch.wml";
    /**
     * Ends with a slash. Joining it directly with one of the slash-led path fields below would put
     * two slashes in a row.
     */
    public static String payUrl = "http://pay.travel.example/";
    /**
     * Has no trailing slash. Appending a path field such as networkPath gives exactly one slash at
     * the join.
     */
    public static String wapBaseUrl = "http://wap.travel.example";
    /**
     * A bare host name with no scheme or path. Code that builds a connection from it has to add
     * both.
     */
    public static String mobileHost = "mobile.travel.example";
    /**
     * This and the following path fields start with a slash and carry no scheme or host, so each
     * is usable only after it is joined to a base. Most sit under /3g20/; the bus paths and
     * gameImagePath sit under /3g/.
     */
    public static String networkPath = "/3g20/network.html";
    public static String weatherListPath = "/3g20/weather/weather_list.html";
    public static String packagePath = "/3g20/gg/getpackage.html";
    /**
     * The bus paths come in numbered pairs, 1 and 2, for line, transfer and station queries. Each
     * query kind therefore has two separate endpoints.
     */
    public static String busLine1Path = "/3g/bus/busline1.html";
    public static String busLine2Path = "/3g/bus/busline2.html";
    public static String busTransfer1Path = "/3g/bus/buss2s1.html";
    public static String busTransfer2Path = "/3g/bus/buss2s2.html";
    public static String busStation1Path = "/3g/bus/busstation1.html";
    public static String busStation2Path = "/3g/bus/busstation2.html";
    /**
     * Search, fetch and post for notes use three separate paths rather than one path with a mode.
     */
    public static String searchNotePath = "/3g20/note/search_note.html";
    public static String getNotePath = "/3g20/note/get_note.html";
    public static String postNotePath = "/3g20/note/post_note.html";
    /**
     * Place search and place fetch follow the same search/get split as the note paths above.
     */
    public static String searchPlacePath = "/3g20/scene/search_place.html";
    public static String getPlacePath = "/3g20/scene/get_place.html";
    /**
     * The hotel paths cover listing, cancelling an order and booking, each as its own endpoint.
     */
    public static String hotelPath = "/3g20/hotel/hotel.html";
    public static String cancelHotelOrderPath = "/3g20/hotel/cancel_hotelorder.html";
    public static String hotelBookPath = "/3g20/hotel/hotel_book2.html";
    /**
     * The common paths that follow (hot items, search, favorites, detail) are shared across
     * several feature areas rather than tied to one.
     */
    public static String getHotPath = "/3g20/common/gethot.html";
    public static String searchPath = "/3g20/common/search.html";
    public static String addFavPath = "/3g20/common/addfav.html";
    public static String detailPath = "/3g20/common/detail.html";
    public static String getFavListPath = "/3g20/common/getfavlist.html";
    public static String updateHotPath = "/3g20/common/update_hot.html";
    /**
     * setLocationPath and setModelPath are separate user-settings endpoints, one for each setting.
     */
    public static String setLocationPath = "/3g20/user/setLocation.html";
    public static String setModelPath = "/3g20/user/setModel.html";
    /**
     * A favorites path distinct from addFavPath, getFavListPath, deleteFavPath and clearFavPath.
     * Those four sit under /3g20/common/, while this one has its own directory.
     */
    public static String favorPath = "/3g20/favor/favor.html";
    public static String customizeNewsPath = "/3g20/news/customize_news.html";
    /**
     * These type tokens are short lowercase ASCII words. They are not final, so reassigning one
     * changes it for every later reader; compare them with equals rather than by reference.
     */
    public static String commentType = "comment";
    public static String consultType = "consult";
    public static String favType = "fav";
    public static String bookType = "book";
    public static String agencyType = "agency";
    public static String detailType = "detail";
    /**
     * allCommentType and allConsultType extend commentType and consultType with an all prefix. A
     * check with startsWith or indexOf on "comment" would match both members of each pair.
     */
    public static String allCommentType = "allcomment";
    public static String allConsultType = "allconsult";
    public static String lineType = "line";
    /**
     * Lives under /3g20/train/ rather than /3g20/piao/, where the other ticket-exchange paths are
     * grouped.
     */
    public static String publishTicketPath = "/3g20/train/publish_ticket2.html";
    /**
     * searchGamePath and gameImagePath sit in different trees (/3g20/mm/ and /3g/game/), so moving
     * one does not move the other.
     */
    public static String searchGamePath = "/3g20/mm/search_softgame.html";
    public static String gameImagePath = "/3g/game/getGameImage.html";
    /**
     * The order, delete and favorite-clearing paths under /3g20/common/ each map one action to one
     * endpoint.
     */
    public static String orderPath = "/3g20/common/order.html";
    public static String deletePath = "/3g20/common/delete.html";
    public static String deleteAllPath = "/3g20/common/deleteall.html";
    public static String deleteFavPath = "/3g20/common/deletefav.html";
    public static String clearFavPath = "/3g20/common/clearfav.html";
    public static String getOrderPath = "/3g20/common/getorder.html";
    /**
     * loginPath and loginViewPath are different endpoints. The lv_ paths and the plain login path
     * are not interchangeable.
     */
    public static String loginPath = "/3g20/user/login.html";
    /**
     * autoRegisterPath and menuRegisterPath match the two registration labels above, one endpoint
     * for each choice.
     */
    public static String autoRegisterPath = "/3g20/user/lv_auto_register.html";
    public static String menuRegisterPath = "/3g20/user/lv_menu_register.html";
    public static String loginViewPath = "/3g20/user/lv_login.html";
    public static String findUserPath = "/3g20/user/lv_find_user.html";
    public static String findPassPath = "/3g20/user/lv_find_pass.html";
    /**
     * setUserInfoPath, changePassPath and getUserInfoPath below are the user-profile endpoints.
     */
    public static String setUserInfoPath = "/3g20/user/set_userinfo.html";
    public static String changePassPath = "/3g20/user/change_pass.html";
    /**
     * The message paths split system, friend and public messages, plus one for submitting. Reading
     * and sending go to different endpoints.
     */
    public static String systemMsgPath = "/3g20/message/system_msg.html";
    public static String friendMsgPath = "/3g20/message/friend_msg.html";
    public static String publicMsgPath = "/3g20/message/public_msg.html";
    public static String submitMsgPath = "/3g20/message/submmit_msg.html";
    public static String getUserInfoPath = "/3g20/user/get_userinfo.html";
    /**
     * The /3g20/piao/ group covers searching and writing tickets, following, adding friends and
     * fetching bloggers and topics.
     */
    public static String searchTicketPath = "/3g20/piao/search_piao.html";
    public static String writeTicketPath = "/3g20/piao/write_piao.html";
    public static String addFollowPath = "/3g20/piao/add_follow.html";
    public static String addFriendPath = "/3g20/piao/add_friend.html";
    public static String getBloggerPath = "/3g20/piao/get_blogger.html";
    public static String getTopicsPath = "/3g20/piao/get_topics.html";
    /**
     * Posting and fetching comments use separate paths, both under /3g20/common/.
     */
    public static String postCommentPath = "/3g20/common/postcomment.html";
    public static String getCommentPath = "/3g20/common/getcomment.html";
    /**
     * selfServicePath is the only path under /3g20/crm/.
     */
    public static String selfServicePath = "/3g20/crm/selfService.html";
    /**
     * Weather customization and retrieval have their own paths, separate from weatherListPath.
     */
    public static String customizeWeatherPath = "/3g20/weather/customize_weather.html";
    public static String retrieveWeatherPath = "/3g20/weather/retrieve_weather.html";

    public static final String[] beijingDistricts;
    public static final String[] tianjinDistricts;
    public static final String[] hebeiCities;
    public static final String[] shanxiCities;
    public static final String[] innerMongoliaBanners;
    public static final String[] liaoningCities;
    public static final String[] jilinCities;
    public static final String[] heilongjiangCities;
    public static final String[] shanghaiDistricts;
    public static final String[] shandongCities;
    public static final String[] anhuiCities;
    public static final String[] jiangsuCities;
    public static final String[] zhejiangCities;
    public static final String[] jiangxiCities;
    public static final String[] fujianCities;
    public static final String[] henanCities;
    public static final String[] hubeiCities;
    public static final String[] hunanCities;
    public static final String[] guangdongCities;
    public static final String[] guangxiCities;
    public static final String[] hainanCounties;
    public static final String[] shaanxiCities;
    public static final String[] gansuCities;
    public static final String[] ningxiaCities;
    public static final String[] qinghaiCounties;
    public static final String[] xinjiangCounties;
    public static final String[] chongqingCounties;
    public static final String[] sichuanCities;
    public static final String[] guizhouCities;
    public static final String[] yunnanCities;
    public static final String[] tibetCounties;
    public static final String[] hongKongDistricts;
    public static final String[] macauDistricts;
    public static final String[] taiwanCities;
    /**
     * Each ProvinceCode array is a pair: element 0 is a numeric code as a string and element 1 is
     * the display name. Across all 34 pairs, the codes 1 through 34 each occur exactly once.
     */
    public static final String[] jiangxiProvinceCode;
    public static final String[] hebeiProvinceCode;
    public static final String[] beijingProvinceCode;
    public static final String[] hubeiProvinceCode;
    public static final String[] shandongProvinceCode;
    public static final String[] liaoningProvinceCode;
    public static final String[] heilongjiangProvinceCode;
    public static final String[] fujianProvinceCode;
    public static final String[] yunnanProvinceCode;
    public static final String[] guizhouProvinceCode;
    public static final String[] guangxiProvinceCode;
    public static final String[] tibetProvinceCode;
    public static final String[] jiangsuProvinceCode;
    public static final String[] zhejiangProvinceCode;
    public static final String[] anhuiProvinceCode;
    public static final String[] hainanProvinceCode;
    public static final String[] guangdongProvinceCode;
    public static final String[] henanProvinceCode;
    public static final String[] shanxiProvinceCode;
    public static final String[] shaanxiProvinceCode;
    public static final String[] sichuanProvinceCode;
    public static final String[] xinjiangProvinceCode;
    public static final String[] hongKongProvinceCode;
    public static final String[] hunanProvinceCode;
    public static final String[] qinghaiProvinceCode;
    public static final String[] gansuProvinceCode;
    public static final String[] shanghaiProvinceCode;
    public static final String[] chongqingProvinceCode;
    public static final String[] tianjinProvinceCode;
    public static final String[] macauProvinceCode;
    public static final String[] innerMongoliaProvinceCode;
    public static final String[] ningxiaProvinceCode;
    public static final String[] jilinProvinceCode;
    public static final String[] taiwanProvinceCode;

    /**
     * Each Region array is a pair: element 0 is a lowercase ASCII key with underscores, and
     * element 1 is the display name.
     */
    public static final String[] northAmericaRegion;
    public static final String[] oceaniaRegion;
    public static final String[] africaRegion;
    public static final String[] southAmericaRegion;
    public static final String[] europeRegion;
    public static final String[] asiaRegion;

    /**
     * Collects the 34 code/name pairs in the order listed in the static initializer, which is not
     * code order. provinceCodeTable[0] is {"26", "江西"}, so finding a province by its code means
     * scanning the rows and comparing element 0 with equals; using code minus one as the index
     * gives the wrong row.
     */
    public static final String[][] provinceCodeTable;
    /**
     * Six rows of key/name pairs. Index 0 holds the north_america key and index 5 the asia key.
     */
    public static final String[][] regionTable;

    /**
     * Holds 28 names, the same count as the rows of stationTable, so an index chosen from this
     * list can index stationTable directly. It has no entry of its own for every place that
     * provinceCodeTable covers.
     */
    public static final String[] stationProvinceNames;
    /**
     * Groups five station names into one row instead of giving each its own province row, which is
     * why stationTable has fewer rows than provinceCodeTable.
     */
    public static final String[] municipalityStations;
    public static final String[] zhejiangStations;
    public static final String[] yunnanStations;
    public static final String[] xinjiangStations;
    public static final String[] tibetStations;
    public static final String[] sichuanStations;
    public static final String[] shaanxiStations;
    public static final String[] shanxiStations;
    public static final String[] shandongStations;
    public static final String[] qinghaiStations;
    public static final String[] ningxiaStations;
    public static final String[] innerMongoliaStations;
    public static final String[] liaoningStations;
    public static final String[] jiangxiStations;
    public static final String[] jiangsuStations;
    public static final String[] jilinStations;
    public static final String[] hunanStations;
    public static final String[] hubeiStations;
    public static final String[] heilongjiangStations;
    public static final String[] henanStations;
    public static final String[] hebeiStations;
    public static final String[] hainanStations;
    public static final String[] guizhouStations;
    public static final String[] guangxiStations;
    public static final String[] guangdongStations;
    public static final String[] gansuStations;
    public static final String[] fujianStations;
    public static final String[] anhuiStations;
    /**
     * Holds 28 rows, one per name in stationProvinceNames and in the same order. The station rows
     * are separate data from the district arrays with similar names. For example, jiangsuStations
     * holds 41 names while jiangsuCities holds 34, so neither can stand in for the other.
     */
    public static final String[][] stationTable;
    /**
     * Six tab labels for a game detail view. Index positions matter to any code that switches on
     * the selected tab.
     */
    public static final String[] gameDetailTabs;
    /**
     * Fifteen entries, each copied from a title field when the block runs, so the menu keeps those
     * values even if the fields change later.
     */
    public static final String[] mainMenuItems;
    /**
     * Parallel to mainMenuItems: entry i is the id for menu item i. Index 0 pairs
     * loginRegisterTitle with 0x13 (19), index 8 pairs trainTimeTitle with 8, and the 15 ids are
     * all distinct. Adding, removing or reordering a menu item without the matching change here
     * misaligns every later pair.
     */
    public static final int[] mainMenuIds;
    /**
     * Holds 15 help entries, the same count as mainMenuItems. Most entries break lines with \r\n,
     * but the fourth uses <br/> markup, so whatever shows them must handle both separators.
     */
    public static final String[] helpTexts;

    static {
        // Created first so that the cache exists before anything can call loadImage. Hashtable
        // also synchronizes its own get and put.
        imageCache = new Hashtable();

        // weekday names, kept but not referenced
        String[] weekdayNames = {"\u661f\u671f\u516d", "\u661f\u671f\u5929", "\u661f\u671f\u4e00", "\u661f\u671f\u4e8c",
                "\u661f\u671f\u4e09", "\u661f\u671f\u56db", "\u661f\u671f\u4e94"};

        // Built as a local and then assigned to the final field. The field receives this exact
        // array object, and the assignment can happen only once.
        final String[] imgArray = {
                "w00.png", "w01.png", "w02.png", "w03.png", "w04.png",
                "w05.png", "w06.png", "w07.png", "w08.png", "w09.png",
                "w10.png", "w11.png", "w12.png", "w13.png", "w14.png",
                "w15.png", "w16.png", "w17.png", "w18.png", "w19.png",
                "w20.png", "w21.png", "w22.png", "w23.png", "w24.png",
                "w25.png", "w26.png", "w27.png", "w28.png", "w29.png",
                "w30.png", "w31.png", "w32.png", "w33.png", "w34.png",
                "w35.png", "w36.png", "w37.png", "w38.png", "w39.png",
                "w40.png", "w41.png", "w42.png", "w43.png", "w44.png",
                "w45.png", "w46.png", "w47.png", "wNA.png"};
        // The single assignment of the blank final imageFileNames; a second assignment anywhere
        // would not compile.
        imageFileNames = imgArray;

        // The parentheses around the array creation have no effect on its value.
        ticketMenuItems = (new String[]{"车票交流信息", "转让火车票", "求购火车票", "设置关注车票", "查看关注车票"});
        // The static initializer may read version here because version is declared, with its
        // initializer, earlier in the class. A field declared after this block could not be read
        // by simple name at this point, which the compiler rejects as a forward reference. The
        // result is the fixed introduction followed by V2.7.3 and an underscore.
        introText = (new StringBuffer("“悦途网-旅游掌中宝”是一款完全免费的手机软件，推出于2007年4月。它以“悦途网(http://www.travel.example)”旅游网站为依托，向用户提供各种旅游信息，是“悦途网”旅行网重要的无线互联网服务之一。其信息量大，内容丰富，是您查询旅游信息、出门旅行必备的掌上宝典。\r\n本软件是一款免费软件，没有收取用户的任何费用，所有发生费用的地方均为移动运营商收取的网络通信费用，具体资费请咨询当地运营商。\r\n版本号：")).append(version).append("_").toString();
        // Assigned here even though its value is a plain literal. It still depends on the field
        // having no initializer of its own.
        promotionText = "掌握世界、游走天下，推荐你使用“旅游掌中宝”软件，赶快行动，登录http://wap.travel.example/?user=";
        // Five tab labels, assigned once here like ticketMenuItems.
        tabNames = (new String[]{"系统信息", "好友信息", "发件箱", "草稿箱", "联系人列表"});

        // province names, kept but not referenced
        String[] provinceNames = {"\u5317\u4eac", "\u5929\u6d25", "\u6cb3\u5317", "\u5c71\u897f", "\u5185\u8499\u53e4",
                "\u8fbd\u5b81", "\u5409\u6797", "\u9ed1\u9f99\u6c5f", "\u4e0a\u6d77", "\u5c71\u4e1c", "\u5b89\u5fbd",
                "\u6c5f\u82cf", "\u6d59\u6c5f", "\u6c5f\u897f", "\u798f\u5efa", "\u6cb3\u5357", "\u6e56\u5317",
                "\u6e56\u5357", "\u5e7f\u4e1c", "\u5e7f\u897f", "\u6d77\u5357", "\u9655\u897f", "\u7518\u8083",
                "\u5b81\u590f", "\u9752\u6d77", "\u65b0\u7586", "\u91cd\u5e86", "\u56db\u5ddd", "\u8d35\u5dde",
                "\u4e91\u5357", "\u897f\u85cf", "\u9999\u6e2f", "\u6fb3\u95e8", "\u53f0\u6e7e"};
        // Nineteen names for the Beijing list. This and the other district lists are in the same
        // order as the unreferenced districtTables below, which is not the order of
        // provinceCodeTable.
        beijingDistricts = new String[]{"\u5317\u4eac\u57ce\u516b\u533a", "\u660c\u5e73", "\u671d\u9633", "\u5d07\u6587",
                "\u5927\u5174", "\u4e1c\u57ce", "\u623f\u5c71", "\u4e30\u53f0", "\u6d77\u6dc0", "\u6000\u67d4",
                "\u95e8\u5934\u6c9f", "\u5bc6\u4e91", "\u5e73\u8c37", "\u77f3\u666f\u5c71", "\u987a\u4e49",
                "\u901a\u5dde", "\u897f\u57ce", "\u5ba3\u6b66", "\u5ef6\u5e86"};
        // Nine names. Each district array may differ in length, so code that walks them must use
        // each array's own length.
        tianjinDistricts = new String[]{"\u6c49\u6cbd", "\u84df\u53bf", "\u9759\u6d77", "\u5b81\u6cb3\u53bf", "\u5858\u6cbd",
                "\u5929\u6d25", "\u5929\u6d25\u5e02\u533a", "\u897f\u9752", "\u6768\u67f3\u9752"};
        hebeiCities = new String[]{"\u4fdd\u5b9a", "\u6cca\u5934", "\u6ca7\u5dde", "\u627f\u5fb7", "\u7a3b\u5730",
                "\u5b9a\u5dde", "\u4e30\u5b81", "\u9ad8\u9091", "\u90af\u90f8", "\u8861\u6c34", "\u6000\u6765",
                "\u9ec4\u9a85", "\u5eca\u574a", "\u4e50\u4ead", "\u4e34\u897f", "\u79e6\u7687\u5c9b", "\u9752\u9f99",
                "\u6e05\u897f\u9675", "\u77f3\u5bb6\u5e84", "\u5510\u5c71", "\u56f4\u573a", "\u5c0f\u4e94\u53f0",
                "\u90a2\u53f0", "\u5f20\u5bb6\u53e3", "\u6b63\u5b9a", "\u6dbf\u5dde"};
        // Like the other lists, holds Unicode escapes that compile to the same strings as literal
        // characters, so searching source for a literal name can miss these entries.
        shanxiCities = new String[]{"\u957f\u6cbb", "\u5927\u540c", "\u6cb3\u66f2", "\u4ecb\u4f11", "\u664b\u57ce",
                "\u79bb\u77f3", "\u4e34\u6c7e", "\u5415\u6881", "\u5e73\u9065", "\u6714\u5dde", "\u592a\u539f",
                "\u4e94\u53f0\u5c71", "\u5ffb\u5dde", "\u9633\u57ce", "\u9633\u6cc9", "\u6986\u6b21", "\u6986\u793e",
                "\u539f\u5e73", "\u8fd0\u57ce"};
        // A long list. Several entries share leading escapes, so prefix matching on the first
        // character alone returns many candidates.
        innerMongoliaBanners = new String[]{"\u963f\u5df4\u560e\u65d7", "\u963f\u5c14\u5c71", "\u963f\u62c9\u5584\u76df",
                "\u6556\u6c49\u65d7", "\u5df4\u5f66\u6dd6\u5c14\u76df", "\u5df4\u97f3\u6bdb\u9053",
                "\u767e\u7075\u5e99", "\u5305\u5934", "\u535a\u514b\u56fe", "\u8d64\u5cf0", "\u8fbe\u62c9\u7279\u65d7",
                "\u4e1c\u80dc", "\u591a\u4f26", "\u9102\u5c14\u591a\u65af", "\u9102\u6258\u514b\u65d7",
                "\u4e8c\u8fde\u6d69\u7279", "\u56fa\u9633", "\u62d0\u5b50\u6e56", "\u6d77\u62c9\u5c14", "\u6d77\u6797",
                "\u6d77\u6d41\u56fe", "\u547c\u548c\u6d69\u7279", "\u547c\u4f26\u8d1d\u5c14\u76df", "\u5316\u5fb7",
                "\u5409\u5170\u592a", "\u6797\u4e1c", "\u4e34\u6cb3", "\u6ee1\u90fd\u62c9", "\u6ee1\u6d32\u91cc",
                "\u90a3\u4ec1\u5b9d\u529b\u683c", "\u77f3\u62d0\u6c9f", "\u901a\u8fbd", "\u56fe\u91cc\u6cb3",
                "\u4e4c\u6d77", "\u4e4c\u5170\u5bdf\u5e03\u76df", "\u4e4c\u91cc\u96c5\u82cf\u53f0",
                "\u897f\u4e4c\u73e0\u7a46\u6c81\u65d7", "\u9521\u6797\u90ed\u52d2\u76df", "\u9521\u6797\u6d69\u7279",
                "\u5c0f\u4e8c\u6c9f", "\u65b0\u5df4\u5c14\u864e\u53f3\u65d7", "\u5174\u5b89\u76df",
                "\u4f0a\u91d1\u970d\u6d1b\u65d7", "\u624e\u9c81\u7279\u65d7", "\u6731\u65e5\u548c"};
        liaoningCities = new String[]{"\u978d\u5c71", "\u672c\u6eaa", "\u671d\u9633", "\u5927\u8fde", "\u4e39\u4e1c",
                "\u629a\u987a", "\u961c\u65b0", "\u6d77\u57ce", "\u846b\u82a6\u5c9b", "\u864e\u77f3\u53f0",
                "\u9526\u5dde", "\u5bbd\u7538", "\u8fbd\u9633", "\u65c5\u987a", "\u725b\u5e84", "\u76d8\u9526",
                "\u6c88\u9633", "\u94c1\u5cad", "\u5174\u57ce", "\u8425\u53e3", "\u5f70\u6b66"};
        jilinCities = new String[]{"\u767d\u57ce", "\u767d\u5c71", "\u957f\u767d", "\u957f\u6625", "\u957f\u5cad",
                "\u5927\u5c6f", "\u6566\u5316", "\u5409\u6797", "\u6c5f\u57ce", "\u4e5d\u53f0", "\u8fbd\u6e90",
                "\u4e34\u6c5f", "\u524d\u90ed\u5c14\u7f57\u65af", "\u56db\u5e73", "\u677e\u539f", "\u5929\u5c97",
                "\u901a\u5316", "\u5ef6\u8fb9\u671d\u9c9c\u65cf\u81ea\u6cbb\u5dde", "\u5ef6\u5409",
                "\u4f0a\u62c9\u6eaa", "\u6866\u7538"};
        heilongjiangCities = new String[]{"\u963f\u57ce", "\u5b89\u8fbe", "\u5b9d\u6e05", "\u5317\u5b89", "\u5927\u5e86",
                "\u5927\u5174\u5b89\u5cad", "\u5bcc\u9526", "\u54c8\u5c14\u6ee8", "\u6d77\u4f26", "\u9e64\u5c97",
                "\u9ed1\u6cb3", "\u547c\u5170", "\u547c\u739b", "\u864e\u6797", "\u9e21\u897f", "\u4f73\u6728\u65af",
                "\u514b\u5c71", "\u6f20\u6cb3", "\u7261\u4e39\u6c5f", "\u5ae9\u6c5f", "\u4e03\u53f0\u6cb3",
                "\u9f50\u9f50\u54c8\u5c14", "\u5c1a\u5fd7", "\u53cc\u57ce", "\u53cc\u9e2d\u5c71", "\u7ee5\u82ac\u6cb3",
                "\u7ee5\u5316", "\u5b59\u5434", "\u5854\u6cb3", "\u6cf0\u4f86", "\u901a\u6cb3",
                "\u4e4c\u82cf\u91cc\u6c5f", "\u4f0a\u6625", "\u7477\u73f2"};
        // Only four entries, among the shortest district lists.
        shanghaiDistricts = new String[]{"\u5357\u7fd4", "\u4e0a\u6d77", "\u677e\u6c5f", "\u95f5\u884c"};
        shandongCities = new String[]{"\u6ee8\u5dde", "\u6cca\u91cc", "\u957f\u5c9b", "\u6210\u5c71\u5934", "\u5fb7\u5dde",
                "\u5b9a\u9676", "\u4e1c\u8425", "\u6d77\u9633", "\u83cf\u6cfd", "\u60e0\u6c11", "\u6d4e\u5357",
                "\u6d4e\u5b81", "\u7126\u53bf", "\u80f6\u5357", "\u83b1\u829c", "\u804a\u57ce", "\u4e34\u6c82",
                "\u9675\u53bf", "\u9f99\u53e3", "\u84ec\u83b1", "\u5e73\u9634", "\u9752\u5c9b", "\u66f2\u961c",
                "\u65e5\u7167", "\u6cf0\u5b89", "\u6cf0\u5c71", "\u5a01\u6d77", "\u6f4d\u574a", "\u70df\u53f0",
                "\u4f0a\u90fd", "\u6c82\u6e90", "\u67a3\u5e84", "\u7ae0\u4e18", "\u5468\u6751", "\u6dc4\u535a",
                "\u90b9\u57ce", "\u5156\u5dde"};
        anhuiCities = new String[]{"\u5b89\u5e86", "\u868c\u57e0", "\u5de2\u6e56", "\u6c60\u5dde", "\u6ec1\u5dde",
                "\u961c\u9633", "\u5408\u80a5", "\u6dee\u5317", "\u6dee\u5357", "\u9ec4\u5c71", "\u970d\u5c71",
                "\u7ee9\u6eaa", "\u4e5d\u534e\u5c71", "\u516d\u5b89", "\u9a6c\u978d\u5c71", "\u5b81\u56fd",
                "\u6f5c\u5c71", "\u9752\u9633", "\u8212\u57ce", "\u5bbf\u5dde", "\u592a\u6e56", "\u5929\u67f1\u5c71",
                "\u94dc\u9675", "\u829c\u6e56", "\u5ba3\u57ce", "\u4eb3\u5dde", "\u6b59\u53bf", "\u9edf\u53bf"};
        jiangsuCities = new String[]{"\u5e38\u719f", "\u5e38\u5dde", "\u4e1c\u53f0", "\u8d63\u6986", "\u6dee\u5b89",
                "\u6c5f\u90fd", "\u6c5f\u9634", "\u53e5\u5bb9", "\u6606\u5c71", "\u8fde\u4e91\u6e2f", "\u516d\u5408",
                "\u5415\u6cd7", "\u5357\u4eac", "\u5357\u901a", "\u84b2\u53e3", "\u5c04\u9633", "\u82cf\u5dde",
                "\u5bbf\u8fc1", "\u6cf0\u5dde", "\u592a\u4ed3", "\u540c\u91cc", "\u65e0\u9521", "\u5434\u53bf",
                "\u65b0\u6c82", "\u5f90\u5dde", "\u76d0\u57ce", "\u626c\u5dde", "\u5b9c\u5174", "\u5f20\u5bb6\u6e2f",
                "\u9547\u6c5f", "\u5468\u5e84", "\u9097\u6c5f", "\u6ea7\u9633", "\u7762\u5b81"};
        // One entry joins two escaped names with an ASCII hyphen, so splitting entries on '-'
        // would turn it into two names.
        zhejiangCities = new String[]{"\u6148\u6eaa", "\u5927\u9648\u5c9b", "\u5b9a\u6d77", "\u6d1e\u5934",
                "\u5bcc\u6625\u6c5f-\u65b0\u5b89\u6c5f", "\u5bcc\u9633", "\u6d77\u5b81", "\u6d77\u76d0", "\u676d\u5dde",
                "\u6e56\u5dde", "\u5609\u5174", "\u5efa\u5fb7", "\u91d1\u534e", "\u5170\u897f", "\u4e3d\u6c34",
                "\u4e34\u5b89", "\u4e34\u6d77", "\u83ab\u5e72\u5c71", "\u5357\u9e82\u5c71\u5217\u5c9b", "\u5b81\u6ce2",
                "\u5e73\u6e56", "\u666e\u9640\u5c71", "\u5343\u5c9b\u6e56", "\u7ecd\u5174", "\u77f3\u6d66",
                "\u53f0\u5dde", "\u6cf0\u987a", "\u6843\u82b1\u5c9b", "\u5929\u53f0\u5c71", "\u6850\u5e90",
                "\u6850\u4e61", "\u6e29\u5dde", "\u897f\u5858", "\u6eaa\u53e3", "\u4ed9\u90fd", "\u65b0\u660c",
                "\u96c1\u8361\u5c71", "\u4e49\u4e4c", "\u6c38\u5eb7", "\u4f59\u59da", "\u821f\u5c71",
                "\u6731\u5bb6\u5c16", "\u5d4a\u5dde", "\u5d4a\u6cd7", "\u8862\u5dde", "\u6960\u6eaa\u6c5f"};
        jiangxiCities = new String[]{"\u6ce2\u9633", "\u4e30\u57ce", "\u629a\u5dde", "\u8d63\u5dde", "\u5e7f\u660c",
                "\u5409\u5b89", "\u4e95\u5188\u5c71", "\u666f\u5fb7\u9547", "\u4e5d\u6c5f", "\u9f99\u864e\u5c71",
                "\u5e90\u5c71", "\u660e\u6708\u5c71", "\u5357\u660c", "\u5357\u57ce", "\u840d\u4e61", "\u6e05\u6c5f",
                "\u4e09\u6e05\u5c71", "\u4e0a\u9976", "\u65b0\u4f59", "\u4fee\u6c34", "\u5bfb\u4e4c", "\u5b9c\u6625",
                "\u9e70\u6f6d", "\u5f0b\u9633", "\u5a7a\u6e90"};
        fujianCities = new String[]{"\u957f\u6c40", "\u798f\u9f0e", "\u798f\u5dde", "\u91d1\u6e56", "\u664b\u6c5f",
                "\u4e5d\u4ed9\u5c71", "\u65e7\u9547", "\u9f99\u5ca9", "\u95fd\u6e05", "\u5357\u5b89", "\u5357\u5e73",
                "\u5b81\u5fb7", "\u5e73\u6f6d", "\u8386\u7530", "\u6cc9\u5dde", "\u4e09\u660e", "\u90b5\u6b66",
                "\u77f3\u72ee", "\u6b66\u5937\u5c71", "\u53a6\u95e8", "\u6c38\u5b89", "\u6c38\u5b9a", "\u6f33\u5e73",
                "\u6f33\u5dde"};
        henanCities = new String[]{"\u5b89\u9633", "\u56fa\u59cb", "\u9e64\u58c1", "\u6d4e\u6e90", "\u7126\u4f5c",
                "\u5f00\u5c01", "\u5362\u6c0f", "\u6d1b\u9633", "\u5b5f\u6d25", "\u5b5f\u53bf", "\u5357\u9633",
                "\u5e73\u9876\u5c71", "\u4e09\u95e8\u5ce1", "\u5546\u4e18", "\u6850\u67cf", "\u897f\u534e",
                "\u65b0\u5b89", "\u65b0\u53bf", "\u65b0\u4e61", "\u4fe1\u9633", "\u8bb8\u660c", "\u865e\u57ce",
                "\u90d1\u5dde", "\u5468\u53e3", "\u9a7b\u9a6c\u5e97", "\u5d69\u5c71", "\u6f2f\u6cb3", "\u6fee\u9633",
                "\u73d9\u53bf"};
        hubeiCities = new String[]{"\u5927\u609f", "\u4e39\u6c5f\u53e3", "\u9102\u5dde", "\u6069\u65bd", "\u623f\u53bf",
                "\u5e7f\u534e", "\u5e7f\u6c34", "\u9ec4\u5188", "\u9ec4\u77f3", "\u9ec4\u9642", "\u6c5f\u9675",
                "\u8346\u95e8", "\u8346\u5dde", "\u9ebb\u57ce", "\u6f5c\u6c5f", "\u6c99\u5e02",
                "\u795e\u519c\u67b6\u6797\u533a", "\u5341\u5830", "\u968f\u5dde", "\u5929\u95e8", "\u6b66\u5f53\u5c71",
                "\u6b66\u6c49", "\u6b66\u7a74", "\u4ed9\u6843", "\u54b8\u5b81", "\u8944\u6a0a", "\u5b5d\u611f",
                "\u5b9c\u660c", "\u67a3\u9633", "\u679d\u6c5f", "\u949f\u7965"};
        hunanCities = new String[]{"\u5e38\u5fb7", "\u957f\u6c99", "\u90f4\u5dde", "\u9053\u6797", "\u8861\u5c71",
                "\u8861\u9633", "\u6000\u5316", "\u5409\u9996", "\u96f6\u9675", "\u5a04\u5e95", "\u5357\u5cb3",
                "\u6851\u690d", "\u97f6\u5c71", "\u90b5\u9633", "\u901a\u9053", "\u6b66\u5188", "\u6e58\u6f6d",
                "\u6e58\u897f\u571f\u5bb6\u65cf\u82d7\u65cf\u81ea\u6cbb\u5dde", "\u76ca\u9633", "\u6c38\u5dde",
                "\u5cb3\u9633", "\u5f20\u5bb6\u754c", "\u682a\u6d32", "\u6c85\u9675", "\u6d4f\u9633"};
        guangdongCities = new String[]{"\u6f6e\u9633", "\u6f6e\u5dde", "\u4e1c\u839e", "\u4f5b\u5188", "\u4f5b\u5c71",
                "\u9ad8\u8981", "\u9ad8\u5dde", "\u5e7f\u5dde", "\u6cb3\u6e90", "\u60e0\u6765", "\u60e0\u5dde",
                "\u6c5f\u95e8", "\u63ed\u9633", "\u5f00\u5e73", "\u8fde\u5e73", "\u8fde\u53bf", "\u8302\u540d",
                "\u6885\u53bf", "\u6e05\u8fdc", "\u4e09\u6c34", "\u6c55\u5934", "\u6c55\u5c3e", "\u4e0a\u5ddd\u5c9b",
                "\u97f6\u5173", "\u6df1\u5733", "\u77f3\u9f99", "\u987a\u5fb7", "\u53f0\u5c71", "\u5f90\u95fb",
                "\u9633\u6625", "\u9633\u6c5f", "\u82f1\u5fb7", "\u4e91\u6d6e", "\u589e\u57ce", "\u6e5b\u6c5f",
                "\u8087\u5e86", "\u4e2d\u5c71", "\u73e0\u6d77"};
        guangxiCities = new String[]{"\u767e\u8272", "\u5317\u6d77", "\u5d07\u5de6", "\u9632\u57ce\u6e2f", "\u6276\u7ee5",
                "\u6842\u6797", "\u6842\u5e73", "\u8d35\u6e2f", "\u6cb3\u6c60", "\u8d3a\u5dde", "\u6765\u5bbe",
                "\u67f3\u5dde", "\u9f99\u5dde", "\u8499\u5c71", "\u90a3\u5761", "\u5357\u5b81", "\u94a6\u5dde",
                "\u68a7\u5dde", "\u6b66\u9e23", "\u5b9c\u5dde", "\u7389\u6797"};
        hainanCounties = new String[]{"\u4fdd\u4ead\u9ece\u65cf\u82d7\u65cf\u81ea\u6cbb\u53bf", "\u535a\u9ccc",
                "\u6f84\u8fc8\u53bf", "\u5b9a\u5b89\u53bf", "\u4e1c\u65b9", "\u6d77\u53e3", "\u6d77\u5357\u4e1c\u7ebf",
                "\u6d77\u5357\u897f\u7ebf", "\u6d77\u5357\u4e2d\u7ebf", "\u9675\u6c34", "\u5357\u6c99\u5c9b",
                "\u743c\u6d77", "\u743c\u5c71", "\u743c\u4e2d\u9ece\u65cf\u82d7\u65cf\u81ea\u6cbb\u53bf",
                "\u4e09\u4e9a", "\u73ca\u745a\u5c9b", "\u901a\u4ec0", "\u4e07\u5b81", "\u6587\u660c",
                "\u4e94\u6307\u5c71", "\u897f\u6c99\u5c9b", "\u6c38\u6691\u7901", "\u510b\u5dde"};
        shaanxiCities = new String[]{"\u5b89\u5eb7", "\u5b9d\u9e21", "\u6c49\u4e2d", "\u534e\u5c71", "\u534e\u9634",
                "\u4e34\u6f7c", "\u84b2\u57ce", "\u5546\u6d1b", "\u94dc\u5ddd", "\u6e2d\u5357", "\u897f\u5b89",
                "\u54b8\u9633", "\u5ef6\u5b89", "\u6986\u6797"};
        gansuCities = new String[]{"\u767d\u94f6", "\u5b9a\u897f", "\u6566\u714c", "\u7518\u8c37",
                "\u7518\u5357\u85cf\u65cf\u81ea\u6cbb\u5dde", "\u534e\u5bb6\u5cad", "\u5609\u5cea\u5173",
                "\u91d1\u660c", "\u9756\u8fdc", "\u9152\u6cc9", "\u5170\u5dde",
                "\u4e34\u590f\u56de\u65cf\u81ea\u6cbb\u5dde", "\u9647\u5357", "\u9a6c\u9b03\u5c71", "\u6c11\u52e4",
                "\u5e73\u51c9", "\u79e6\u5b89\u53bf", "\u5e86\u9633", "\u5929\u6c34", "\u4e4c\u9798\u5cad",
                "\u6b66\u90fd", "\u6b66\u5a01", "\u897f\u4e30\u9547", "\u7389\u95e8\u9547", "\u5f20\u6396"};
        // Seven entries.
        ningxiaCities = new String[]{"\u56fa\u539f", "\u77f3\u5634\u5c71", "\u5434\u5fe0", "\u76d0\u6c60", "\u94f6\u5ddd",
                "\u6c38\u5b81", "\u4e2d\u5b81"};
        qinghaiCounties = new String[]{"\u8fbe\u65e5", "\u5927\u67f4\u65e6", "\u5fb7\u4ee4\u54c8", "\u90fd\u5170", "\u521a\u5bdf",
                "\u683c\u5c14\u6728", "\u6d77\u5317\u85cf\u65cf\u81ea\u6cbb\u5dde", "\u6d77\u4e1c",
                "\u6d77\u5357\u85cf\u65cf\u81ea\u6cbb\u5dde", "\u6cb3\u5357",
                "\u9ec4\u5357\u85cf\u65cf\u81ea\u6cbb\u5dde", "\u6c5f\u6cb3\u6e90", "\u51b7\u6e56", "\u739b\u591a",
                "\u832b\u5d16", "\u9752\u6d77\u6e56", "\u66f2\u9ebb\u83b1", "\u6258\u6258\u6cb3", "\u4e94\u9053\u6881",
                "\u897f\u5b81", "\u7389\u6811", "\u6742\u591a"};
        xinjiangCounties = new String[]{"\u963f\u5408\u5947", "\u963f\u514b\u82cf", "\u963f\u62c9\u5c14", "\u963f\u52d2\u6cf0",
                "\u5df4\u695a", "\u5df4\u8fbe\u514b\u5c71", "\u5df4\u4ed1\u53f0", "\u5df4\u97f3\u5e03\u9c81\u514b",
                "\u660c\u5409", "\u5bcc\u8574", "\u54c8\u5df4\u6cb3", "\u54c8\u5bc6", "\u548c\u5e03\u514b\u585e\u5c14",
                "\u548c\u7530", "\u7cbe\u6cb3", "\u5580\u4ec0", "\u514b\u62c9\u739b\u4f9d",
                "\u514b\u5b5c\u52d2\u82cf\u67ef\u5c14\u514b\u5b5c\u81ea\u6cbb\u5dde", "\u5e93\u8f66",
                "\u5e93\u5c14\u52d2", "\u739b\u7eb3\u65af", "\u7c73\u6cc9", "\u76ae\u5c71", "\u4e03\u89d2\u4e95",
                "\u5947\u53f0", "\u82e5\u7f8c", "\u838e\u8eca", "\u77f3\u6cb3\u5b50", "\u758f\u52d2", "\u5854\u57ce",
                "\u5854\u514b\u62c9\u739b\u5e72", "\u94c1\u5e72\u91cc\u514b", "\u5410\u9c81\u756a",
                "\u4e4c\u9c81\u6728\u9f50", "\u4e4c\u82cf", "\u4e94\u5bb6\u6e20",
                "\u4f0a\u7281\u54c8\u8428\u514b\u81ea\u6cbb\u5dde", "\u4f0a\u5b81"};
        // Twelve entries.
        chongqingCounties = new String[]{"\u957f\u6c5f\u4e09\u5ce1", "\u5949\u8282", "\u6daa\u9675", "\u5408\u5ddd", "\u5408\u6c5f",
                "\u6c5f\u6d25", "\u6881\u5e73", "\u56db\u9762\u5c71", "\u6c38\u5ddd", "\u9149\u9633", "\u4e91\u9633",
                "\u91cd\u5e86"};
        sichuanCities = new String[]{"\u963f\u575d\u85cf\u65cf\u7f8c\u65cf\u81ea\u6cbb\u5dde", "\u5df4\u5858", "\u5df4\u4e2d",
                "\u6210\u90fd", "\u8fbe\u53bf", "\u8fbe\u5dde", "\u4e39\u5df4", "\u7a3b\u57ce", "\u5fb7\u683c",
                "\u5fb7\u9633", "\u90fd\u6c5f\u5830", "\u5ce8\u7709\u5c71", "\u5ce8\u5d4b", "\u7518\u5b5c",
                "\u7518\u5b5c\u85cf\u65cf\u81ea\u6cbb\u5dde", "\u5e7f\u5b89", "\u5e7f\u5143", "\u6d77\u87ba\u6c9f",
                "\u534e\u9633", "\u9ec4\u9f99", "\u4f1a\u7406", "\u7b80\u9633", "\u4e5d\u5be8\u6c9f",
                "\u4e5d\u5be8\u6c9f\u2015\u9ec4\u9f99", "\u5eb7\u5b9a", "\u4e50\u5c71", "\u7406\u5858",
                "\u9a6c\u5c14\u5eb7", "\u7709\u5c71", "\u7ef5\u9633", "\u5357\u5145", "\u5185\u6c5f",
                "\u6500\u679d\u82b1", "\u5e73\u6b66", "\u6e20\u53bf", "\u82e5\u5c14\u76d6", "\u4e09\u5ce1",
                "\u8272\u8fbe", "\u5c04\u6d2a", "\u5c04\u9633", "\u56db\u59d1\u5a18\u5c71", "\u677e\u6f58",
                "\u9042\u5b81", "\u4e07\u6e90", "\u897f\u660c", "\u65b0\u6d25", "\u96c5\u5b89", "\u5b9c\u5bbe",
                "\u8d44\u9633", "\u81ea\u8d21", "\u9606\u4e2d", "\u6cf8\u5dde"};
        guizhouCities = new String[]{"\u5b89\u987a", "\u6bd5\u8282", "\u8d64\u6c34", "\u90fd\u5300", "\u72ec\u5c71",
                "\u8d35\u5b9a", "\u8d35\u9633", "\u5f00\u9633", "\u51ef\u91cc", "\u516d\u76d8\u6c34", "\u9f99\u91cc",
                "\u7f57\u7538", "\u9ed4\u4e1c\u5357\u82d7\u65cf\u4f97\u65cf\u81ea\u6cbb\u5dde",
                "\u9ed4\u5357\u5e03\u4f9d\u65cf\u82d7\u65cf\u81ea\u6cbb\u5dde",
                "\u9ed4\u897f\u5357\u5e03\u4f9d\u65cf\u82d7\u65cf\u81ea\u6cbb\u5dde", "\u601d\u5357", "\u94dc\u4ec1",
                "\u5a01\u5b81", "\u5174\u4ec1", "\u5174\u4e49", "\u9547\u8fdc", "\u9075\u4e49", "\u6995\u6c5f"};
        yunnanCities = new String[]{"\u5b89\u5b81", "\u4fdd\u5c71", "\u695a\u96c4", "\u5927\u7406",
                "\u5fb7\u5b8f\u50a3\u65cf\u666f\u9887\u65cf\u81ea\u6cbb\u5dde", "\u8fea\u5e86",
                "\u8fea\u5e86\u85cf\u65cf\u81ea\u6cbb\u5dde", "\u803f\u9a6c", "\u5e7f\u5357",
                "\u7ea2\u6cb3\u54c8\u5c3c\u65cf\u5f5d\u65cf\u81ea\u6cbb\u5dde", "\u4f1a\u6cfd", "\u666f\u6d2a",
                "\u6606\u660e", "\u6606\u9633", "\u6f9c\u6ca7", "\u4e3d\u6c5f", "\u4e34\u6ca7", "\u6f5e\u897f",
                "\u8499\u81ea", "\u6012\u6c5f\u5088\u50f3\u65cf\u81ea\u6cbb\u5dde", "\u66f2\u9756", "\u745e\u4e3d",
                "\u601d\u8305", "\u817e\u51b2", "\u6587\u5c71\u82d7\u65cf\u58ee\u65cf\u81ea\u6cbb\u5dde",
                "\u6587\u5c71\u58ee\u65cf\u82d7\u65cf\u81ea\u6cbb\u5dde",
                "\u897f\u53cc\u7248\u7eb3\u50a3\u65cf\u81ea\u6cbb\u5dde", "\u7389\u6eaa", "\u5143\u6c5f",
                "\u5143\u8c0b", "\u6cbe\u76ca", "\u662d\u901a", "\u52d0\u814a"};
        // Thirteen entries.
        tibetCounties = new String[]{"\u73ed\u6208", "\u660c\u90fd", "\u4e01\u9752", "\u8d21\u5698", "\u62c9\u8428",
                "\u6797\u829d", "\u90a3\u66f2", "\u5e15\u91cc", "\u65e5\u5580\u5219", "\u5c71\u5357", "\u7533\u624e",
                "\u72ee\u6cc9\u6cb3", "\u7d22\u53bf"};
        // Four entries.
        hongKongDistricts = new String[]{"\u8d64\u67f1", "\u4e5d\u9f99", "\u9999\u6e2f", "\u65b0\u754c"};
        // Three entries.
        macauDistricts = new String[]{"\u6fb3\u95e8", "\u6fb3\u95e8\u534a\u5c9b", "\u79bb\u5c9b"};
        // The last blank-final district array. After this line all 34 are assigned, as the
        // compiler requires.
        taiwanCities = new String[]{"\u963f\u91cc\u5c71", "\u9ad8\u96c4", "\u82b1\u83b2", "\u57fa\u9686", "\u5609\u4e49",
                "\u91d1\u95e8", "\u9e7f\u6e2f", "\u82d7\u6817", "\u6f8e\u6e56", "\u5c4f\u4e1c", "\u53f0\u5317",
                "\u53f0\u4e1c", "\u53f0\u5357", "\u53f0\u4e2d", "\u6843\u56ed", "\u65b0\u7af9", "\u5f70\u5316"};
        // district lists grouped by province, kept but not referenced
        String[][] districtTables = {beijingDistricts, tianjinDistricts, hebeiCities, shanxiCities,
                innerMongoliaBanners, liaoningCities, jilinCities, heilongjiangCities, shanghaiDistricts,
                shandongCities, anhuiCities, jiangsuCities, zhejiangCities, jiangxiCities, fujianCities, henanCities,
                hubeiCities, hunanCities, guangdongCities, guangxiCities, hainanCounties, shaanxiCities, gansuCities,
                ningxiaCities, qinghaiCounties, xinjiangCounties, chongqingCounties, sichuanCities, guizhouCities,
                yunnanCities, tibetCounties, hongKongDistricts, macauDistricts, taiwanCities};

        // The pairs are assigned in the same order in which provinceCodeTable lists them. This
        // order and the district order above differ, so an index in one does not name the same
        // province in the other.
        jiangxiProvinceCode = (new String[]{"26", "江西"});
        hebeiProvinceCode = (new String[]{"5", "河北"});
        beijingProvinceCode = (new String[]{"6", "北京"});
        hubeiProvinceCode = (new String[]{"21", "湖北"});
        shandongProvinceCode = (new String[]{"12", "山东"});
        liaoningProvinceCode = (new String[]{"4", "辽宁"});
        // Holds code "1", the lowest. It sits at index 6 of provinceCodeTable, not index 0.
        heilongjiangProvinceCode = (new String[]{"1", "黑龙江"});
        fujianProvinceCode = (new String[]{"29", "福建"});
        yunnanProvinceCode = (new String[]{"24", "云南"});
        guizhouProvinceCode = (new String[]{"23", "贵州"});
        guangxiProvinceCode = (new String[]{"25", "广西"});
        tibetProvinceCode = (new String[]{"15", "西藏"});
        jiangsuProvinceCode = (new String[]{"20", "江苏"});
        zhejiangProvinceCode = (new String[]{"28", "浙江"});
        anhuiProvinceCode = (new String[]{"19", "安徽"});
        hainanProvinceCode = (new String[]{"30", "海南"});
        // Holds code "34", the highest. Comparing codes as strings puts "34" before "4", so
        // numeric sorting needs Integer.parseInt first.
        guangdongProvinceCode = (new String[]{"34", "广东"});
        henanProvinceCode = (new String[]{"18", "河南"});
        shanxiProvinceCode = (new String[]{"8", "山西"});
        shaanxiProvinceCode = (new String[]{"9", "陕西"});
        sichuanProvinceCode = (new String[]{"16", "四川"});
        xinjiangProvinceCode = (new String[]{"13", "新疆"});
        hongKongProvinceCode = (new String[]{"32", "香港"});
        hunanProvinceCode = (new String[]{"22", "湖南"});
        qinghaiProvinceCode = (new String[]{"14", "青海"});
        gansuProvinceCode = (new String[]{"11", "甘肃"});
        shanghaiProvinceCode = (new String[]{"27", "上海"});
        chongqingProvinceCode = (new String[]{"17", "重庆"});
        tianjinProvinceCode = (new String[]{"7", "天津"});
        macauProvinceCode = (new String[]{"31", "澳门"});
        // Code "3" against hainan's "30": a startsWith check on "3" would match both, so codes
        // must be compared whole.
        innerMongoliaProvinceCode = (new String[]{"3", "内蒙古"});
        ningxiaProvinceCode = (new String[]{"10", "宁夏"});
        jilinProvinceCode = (new String[]{"2", "吉林"});
        taiwanProvinceCode = (new String[]{"33", "台湾"});
        // The region keys use underscores where the names have spaces; a lookup must use the same
        // spelling.
        northAmericaRegion = (new String[]{"north_america", "北美洲"});
        oceaniaRegion = (new String[]{"oceania", "大洋洲"});
        africaRegion = (new String[]{"africa", "非洲"});
        southAmericaRegion = (new String[]{"south_america", "南美洲"});
        europeRegion = (new String[]{"europe", "欧洲"});
        asiaRegion = (new String[]{"asia", "亚洲"});
        // Row order follows the listing above, so rows cannot be picked by code. Looking up code
        // "6" means scanning to index 2, where beijingProvinceCode sits.
        provinceCodeTable = (new String[][]{jiangxiProvinceCode, hebeiProvinceCode, beijingProvinceCode, hubeiProvinceCode, shandongProvinceCode, liaoningProvinceCode, heilongjiangProvinceCode, fujianProvinceCode, yunnanProvinceCode, guizhouProvinceCode, guangxiProvinceCode, tibetProvinceCode, jiangsuProvinceCode, zhejiangProvinceCode, anhuiProvinceCode, hainanProvinceCode, guangdongProvinceCode, henanProvinceCode, shanxiProvinceCode, shaanxiProvinceCode, sichuanProvinceCode, xinjiangProvinceCode, hongKongProvinceCode, hunanProvinceCode, qinghaiProvinceCode, gansuProvinceCode, shanghaiProvinceCode, chongqingProvinceCode, tianjinProvinceCode, macauProvinceCode, innerMongoliaProvinceCode, ningxiaProvinceCode, jilinProvinceCode, taiwanProvinceCode});
        // Six rows. The table holds references to the same arrays, so changing an element through
        // the field also changes it in the table.
        regionTable = (new String[][]{northAmericaRegion, oceaniaRegion, africaRegion, southAmericaRegion, europeRegion, asiaRegion});

        // Twenty-eight names, matched by position to the rows of stationTable assigned below.
        stationProvinceNames = new String[]{"\u76f4\u8f96\u5e02", "\u6d59\u6c5f", "\u4e91\u5357", "\u65b0\u7586", "\u897f\u85cf",
                "\u56db\u5ddd", "\u9655\u897f", "\u5c71\u897f", "\u5c71\u4e1c", "\u9752\u6d77", "\u5b81\u590f",
                "\u5185\u8499\u53e4", "\u8fbd\u5b81", "\u6c5f\u897f", "\u6c5f\u82cf", "\u5409\u6797", "\u6e56\u5357",
                "\u6e56\u5317", "\u9ed1\u9f99\u6c5f", "\u6cb3\u5357", "\u6cb3\u5317", "\u6d77\u5357", "\u8d35\u5dde",
                "\u5e7f\u897f", "\u5e7f\u4e1c", "\u7518\u8083", "\u798f\u5efa", "\u5b89\u5fbd"};
        // Five entries combined into the first station row.
        municipalityStations = new String[]{"\u5317\u4eac", "\u91cd\u5e86", "\u9999\u6e2f", "\u4e0a\u6d77", "\u5929\u6d25"};
        zhejiangStations = new String[]{"\u6148\u6eaa", "\u4e1c\u9633", "\u5949\u5316", "\u5bcc\u9633", "\u6d77\u5b81",
                "\u676d\u5dde", "\u6e56\u5dde", "\u5efa\u5fb7", "\u5609\u5584", "\u5609\u5174", "\u91d1\u534e",
                "\u4e34\u5b89", "\u4e34\u6d77", "\u4e3d\u6c34", "\u5b81\u6ce2", "\u5e73\u6e56", "\u8862\u5dde",
                "\u745e\u5b89", "\u4e0a\u865e", "\u7ecd\u5174", "\u53f0\u5dde", "\u6850\u5e90", "\u6850\u4e61",
                "\u6e29\u5cad", "\u6e29\u5dde", "\u8c61\u5c71", "\u4e49\u4e4c", "\u6c38\u5eb7", "\u7389\u73af",
                "\u4f59\u59da", "\u821f\u5c71", "\u8bf8\u66a8"};
        // The station lists that follow have different lengths: tibetStations holds two names,
        // qinghaiStations one, hainanStations three, so per-row loops must use each row's length.
        yunnanStations = new String[]{"\u5b89\u5b81", "\u4fdd\u5c71", "\u695a\u96c4", "\u5927\u7406", "\u4e2a\u65e7",
                "\u666f\u6d2a", "\u5f00\u8fdc", "\u6606\u660e", "\u4e3d\u6c5f", "\u4e34\u6ca7", "\u6f5e\u897f",
                "\u66f2\u9756", "\u77f3\u6797", "\u601d\u8305", "\u817e\u51b2", "\u7389\u6eaa", "\u662d\u901a"};
        xinjiangStations = new String[]{"\u963f\u514b\u82cf", "\u535a\u4e50", "\u660c\u5409", "\u54c8\u5bc6", "\u548c\u7530",
                "\u5580\u4ec0", "\u514b\u62c9\u739b\u4f9d", "\u5e93\u5c14\u52d2", "\u594e\u5c6f", "\u77f3\u6cb3\u5b50",
                "\u5854\u57ce", "\u5410\u9c81\u756a", "\u4e4c\u9c81\u6728\u9f50", "\u4f0a\u7281", "\u4f0a\u5b81"};
        // Two entries.
        tibetStations = new String[]{"\u62c9\u8428", "\u65e5\u5580\u5219"};
        sichuanStations = new String[]{"\u5df4\u4e2d", "\u6210\u90fd", "\u8fbe\u5dde", "\u5fb7\u9633", "\u90fd\u6c5f\u5830",
                "\u5e7f\u5b89", "\u5e7f\u5143", "\u4e50\u5c71", "\u6cf8\u5dde", "\u7709\u5c71", "\u7ef5\u9633",
                "\u5357\u5145", "\u5185\u6c5f", "\u6500\u679d\u82b1", "\u9042\u5b81", "\u897f\u660c", "\u96c5\u5b89",
                "\u5b9c\u5bbe", "\u81ea\u8d21", "\u8d44\u9633"};
        shaanxiStations = new String[]{"\u5b89\u5eb7", "\u5b9d\u9e21", "\u57ce\u56fa", "\u6c49\u4e2d", "\u52c9\u53bf",
                "\u5546\u6d1b", "\u94dc\u5ddd", "\u6e2d\u5357", "\u897f\u5b89", "\u54b8\u9633", "\u5ef6\u5b89",
                "\u6986\u6797"};
        shanxiStations = new String[]{"\u957f\u6cbb", "\u5927\u540c", "\u4ecb\u4f11", "\u664b\u57ce", "\u664b\u4e2d",
                "\u4e34\u6c7e", "\u5415\u6881", "\u7941\u53bf", "\u6714\u5dde", "\u592a\u539f", "\u5ffb\u5dde",
                "\u9633\u6cc9", "\u8fd0\u57ce"};
        shandongStations = new String[]{"\u6ee8\u5dde", "\u5fb7\u5dde", "\u4e1c\u8425", "\u80a5\u57ce", "\u83cf\u6cfd",
                "\u80f6\u5357", "\u80f6\u5dde", "\u5373\u58a8", "\u6d4e\u5357", "\u6d4e\u5b81", "\u83b1\u829c",
                "\u83b1\u897f", "\u83b1\u5dde", "\u804a\u57ce", "\u4e34\u6c82", "\u84ec\u83b1", "\u5e73\u5ea6",
                "\u9752\u5c9b", "\u9752\u5dde", "\u65e5\u7167", "\u8363\u6210", "\u4e73\u5c71", "\u5bff\u5149",
                "\u6cf0\u5b89", "\u6ed5\u5dde", "\u6f4d\u574a", "\u5a01\u6d77", "\u6587\u767b", "\u70df\u53f0",
                "\u5156\u5dde", "\u67a3\u5e84", "\u7ae0\u4e18", "\u8bf8\u57ce", "\u6dc4\u535a"};
        // A single-entry row. Code that assumes a row has at least two stations fails here.
        qinghaiStations = new String[]{"\u897f\u5b81"};
        // Three entries.
        ningxiaStations = new String[]{"\u56fa\u539f", "\u5434\u5fe0", "\u94f6\u5ddd"};
        innerMongoliaStations = new String[]{"\u5305\u5934", "\u5df4\u5f66\u6dd6\u5c14", "\u8d64\u5cf0", "\u9102\u5c14\u591a\u65af",
                "\u547c\u548c\u6d69\u7279", "\u547c\u4f26\u8d1d\u5c14", "\u96c6\u5b81", "\u4e34\u6cb3", "\u901a\u8fbd",
                "\u4e4c\u6d77", "\u4e4c\u5170\u5bdf\u5e03", "\u4e4c\u5170\u6d69\u7279", "\u7259\u514b\u77f3"};
        liaoningStations = new String[]{"\u978d\u5c71", "\u672c\u6eaa", "\u957f\u6d77", "\u671d\u9633", "\u5927\u8fde",
                "\u4e39\u4e1c", "\u629a\u987a", "\u961c\u65b0", "\u6d77\u57ce", "\u846b\u82a6\u5c9b", "\u9526\u5dde",
                "\u8fbd\u9633", "\u65c5\u987a", "\u76d8\u9526", "\u666e\u5170\u5e97", "\u6c88\u9633", "\u94c1\u5cad",
                "\u74e6\u623f\u5e97", "\u8425\u53e3", "\u5e84\u6cb3"};
        jiangxiStations = new String[]{"\u629a\u5dde", "\u8d63\u5dde", "\u5409\u5b89", "\u666f\u5fb7\u9547", "\u4e5d\u6c5f",
                "\u5357\u660c", "\u840d\u4e61", "\u4e0a\u9976", "\u65b0\u4f59", "\u5b9c\u6625", "\u9e70\u6f6d"};
        // Forty-one entries, the longest station row. It is larger than jiangsuCities, which holds
        // 34.
        jiangsuStations = new String[]{"\u5e38\u719f", "\u5e38\u5dde", "\u4e39\u9633", "\u8d63\u6986", "\u9ad8\u90ae",
                "\u6d77\u95e8", "\u6dee\u5b89", "\u6c5f\u90fd", "\u59dc\u5830", "\u6c5f\u9634", "\u9756\u6c5f",
                "\u91d1\u575b", "\u53e5\u5bb9", "\u6606\u5c71", "\u8fde\u4e91\u6e2f", "\u6ea7\u9633", "\u5357\u4eac",
                "\u5357\u901a", "\u90b3\u5dde", "\u542f\u4e1c", "\u5982\u768b", "\u6cad\u9633", "\u5bbf\u8fc1",
                "\u5bbf\u8c6b", "\u82cf\u5dde", "\u592a\u4ed3", "\u6cf0\u5174", "\u6cf0\u5dde", "\u901a\u5dde",
                "\u5434\u6c5f", "\u65e0\u9521", "\u5174\u5316", "\u65b0\u6c82", "\u5f90\u5dde", "\u76d0\u57ce",
                "\u626c\u4e2d", "\u626c\u5dde", "\u5b9c\u5174", "\u4eea\u5f81", "\u5f20\u5bb6\u6e2f", "\u9547\u6c5f"};
        jilinStations = new String[]{"\u767d\u57ce", "\u767d\u5c71", "\u957f\u6625", "\u6566\u5316", "\u5409\u6797",
                "\u8fbd\u6e90", "\u6885\u6cb3\u53e3", "\u56db\u5e73", "\u677e\u539f", "\u901a\u5316", "\u5ef6\u8fb9",
                "\u5ef6\u5409"};
        hunanStations = new String[]{"\u5e38\u5fb7", "\u957f\u6c99", "\u90f4\u5dde", "\u8861\u9633", "\u6000\u5316",
                "\u5409\u9996", "\u91b4\u9675", "\u5a04\u5e95", "\u90b5\u9633", "\u6e58\u6f6d", "\u6e58\u897f",
                "\u6e58\u4e61", "\u76ca\u9633", "\u6c38\u5dde", "\u5cb3\u9633", "\u5f20\u5bb6\u754c", "\u682a\u6d32"};
        hubeiStations = new String[]{"\u8d64\u58c1", "\u6069\u65bd", "\u9ec4\u5188", "\u9ec4\u77f3", "\u8346\u95e8",
                "\u8346\u5dde", "\u5341\u5830", "\u968f\u5dde", "\u5929\u95e8", "\u6b66\u6c49", "\u8944\u6a0a",
                "\u54b8\u5b81", "\u4ed9\u6843", "\u5b5d\u611f", "\u5b9c\u660c"};
        heilongjiangStations = new String[]{"\u5927\u5e86", "\u54c8\u5c14\u6ee8", "\u9e64\u5c97", "\u4f73\u6728\u65af", "\u9e21\u897f",
                "\u7261\u4e39\u6c5f", "\u9f50\u9f50\u54c8\u5c14", "\u53cc\u9e2d\u5c71", "\u7ee5\u5316", "\u4f0a\u6625",
                "\u8087\u4e1c"};
        henanStations = new String[]{"\u5b89\u9633", "\u5de9\u4e49", "\u9e64\u58c1", "\u7126\u4f5c", "\u6d4e\u6e90",
                "\u5f00\u5c01", "\u7075\u5b9d", "\u6f2f\u6cb3", "\u6d1b\u9633", "\u5357\u9633", "\u5e73\u9876\u5c71",
                "\u6fee\u9633", "\u4e09\u95e8\u5ce1", "\u5546\u4e18", "\u9879\u57ce", "\u65b0\u4e61", "\u4fe1\u9633",
                "\u8bb8\u660c", "\u90d1\u5dde", "\u5468\u53e3", "\u9a7b\u9a6c\u5e97"};
        hebeiStations = new String[]{"\u4fdd\u5b9a", "\u6ca7\u5dde", "\u627f\u5fb7", "\u90af\u90f8", "\u8861\u6c34",
                "\u5eca\u574a", "\u8fc1\u5b89", "\u79e6\u7687\u5c9b", "\u77f3\u5bb6\u5e84", "\u5510\u5c71",
                "\u6b66\u5b89", "\u90a2\u53f0", "\u5f20\u5bb6\u53e3"};
        // Three entries.
        hainanStations = new String[]{"\u6d77\u53e3", "\u743c\u6d77", "\u4e09\u4e9a"};
        guizhouStations = new String[]{"\u5b89\u987a", "\u6bd5\u8282", "\u8d64\u6c34", "\u90fd\u5300", "\u8d35\u9633",
                "\u51ef\u91cc", "\u516d\u76d8\u6c34", "\u9ed4\u5357", "\u6e05\u9547", "\u94dc\u4ec1", "\u5174\u4e49",
                "\u9075\u4e49"};
        guangxiStations = new String[]{"\u767e\u8272", "\u5317\u6d77", "\u5d07\u5de6", "\u9632\u57ce\u6e2f", "\u8d35\u6e2f",
                "\u6842\u6797", "\u6cb3\u6c60", "\u8d3a\u5dde", "\u6765\u5bbe", "\u67f3\u5dde", "\u5357\u5b81",
                "\u94a6\u5dde", "\u68a7\u5dde", "\u7389\u6797"};
        guangdongStations = new String[]{"\u6f6e\u5dde", "\u4ece\u5316", "\u4e1c\u839e", "\u4f5b\u5c71", "\u9ad8\u5dde",
                "\u5e7f\u5dde", "\u6cb3\u6e90", "\u82b1\u90fd", "\u60e0\u5dde", "\u6c5f\u95e8", "\u63ed\u9633",
                "\u5f00\u5e73", "\u4e50\u660c", "\u8fde\u5dde", "\u8302\u540d", "\u6885\u5dde", "\u666e\u5b81",
                "\u6e05\u8fdc", "\u6c55\u5934", "\u6c55\u5c3e", "\u97f6\u5173", "\u6df1\u5733", "\u987a\u5fb7",
                "\u56db\u4f1a", "\u53f0\u5c71", "\u9633\u6625", "\u9633\u6c5f", "\u4e91\u6d6e", "\u589e\u57ce",
                "\u6e5b\u6c5f", "\u8087\u5e86", "\u4e2d\u5c71", "\u73e0\u6d77"};
        gansuStations = new String[]{"\u767d\u94f6", "\u5b9a\u897f", "\u5609\u5cea\u5173", "\u91d1\u660c", "\u9152\u6cc9",
                "\u5170\u5dde", "\u4e34\u590f", "\u5e73\u51c9", "\u5e86\u9633", "\u5929\u6c34", "\u6b66\u5a01",
                "\u5f20\u6396"};
        fujianStations = new String[]{"\u957f\u4e50", "\u798f\u5dde", "\u664b\u6c5f", "\u9f99\u6d77", "\u9f99\u5ca9",
                "\u5357\u5b89", "\u5357\u5e73", "\u5b81\u5fb7", "\u8386\u7530", "\u6cc9\u5dde", "\u4e09\u660e",
                "\u77f3\u72ee", "\u53a6\u95e8", "\u6f33\u5dde"};
        anhuiStations = new String[]{"\u5b89\u5e86", "\u868c\u57e0", "\u4eb3\u5dde", "\u5de2\u6e56", "\u6c60\u5dde",
                "\u6ec1\u5dde", "\u961c\u9633", "\u5408\u80a5", "\u6dee\u5317", "\u6dee\u5357", "\u9ec4\u5c71",
                "\u516d\u5b89", "\u9a6c\u978d\u5c71", "\u660e\u5149", "\u5bbf\u5dde", "\u5929\u957f", "\u94dc\u9675",
                "\u829c\u6e56", "\u5ba3\u57ce"};
        // Built from the station arrays in the same order as stationProvinceNames. Row i belongs
        // to the name at index i, so index 0 is municipalityStations and index 27 is
        // anhuiStations. Inserting a row here without the same insertion in stationProvinceNames
        // shifts every later pairing.
        stationTable = (new String[][]{municipalityStations, zhejiangStations, yunnanStations, xinjiangStations, tibetStations, sichuanStations, shaanxiStations, shanxiStations, shandongStations, qinghaiStations, ningxiaStations, innerMongoliaStations, liaoningStations, jiangxiStations, jiangsuStations, jilinStations, hunanStations, hubeiStations, heilongjiangStations, henanStations, hebeiStations, hainanStations, guizhouStations, guangxiStations, guangdongStations, gansuStations, fujianStations, anhuiStations});

        // Six tab labels whose order determines which index each tab has.
        gameDetailTabs = (new String[]{"简介", "资费", "下载", "好评", "差评", "看评论"});
        // Reads the title fields assigned by their declarations above. Declaration order
        // guarantees they are set before this line runs, so no entry is null.
        mainMenuItems = (new String[]{loginRegisterTitle, homePageTitle, personalCenterTitle, viewOnTripTitle, recordOnTripTitle, travelGuideTitle, stayOnTripTitle, flightBookingTitle, trainTimeTitle, busSubwayTitle, travelAtmosphereTitle, downloadCenterTitle, travelNewsTitle, travelMailboxTitle, customerServiceTitle});
        // 0x13 is 19. Each id lines up with the mainMenuItems entry at the same index.
        mainMenuIds = (new int[]{0x13, 2, 16, 3, 6, 20, 11, 7, 8, 10, 12, 4, 13, 15, 14});
        // Fifteen entries. Most use \r\n for line breaks, but the fourth uses <br/>, so a
        // plain-text view would show those tags literally.
        helpTexts = (new String[]{"\u767b\u5f55\u6ce8\u518c\uff1a\r\n \u60a8\u53ef\u4ee5\u6ce8\u518c\u65b0\u7684\u7528\u6237\u540d\u3002\u8bf7\u60a8\u5728\u81ea\u52a8\u6ce8\u518c\u3001\u624b\u52a8\u6ce8\u518c\u65f6\u586b\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\uff0c\u4ee5\u4fbf\u627e\u56de\u5bc6\u7801\u3001\u5206\u914d\u9753\u53f7\u53ea\u7528\u3002\u60a8\u6240\u6709\u586b\u5165\u7684\u4fe1\u606f\u6211\u4eec\u5c06\u4fdd\u5bc6\u3002\r\n\u627e\u56de\u7528\u6237\u540d\uff1a\u5982\u679c\u60a8\u7684\u624b\u673a\u4e4b\u524d\u4f7f\u7528\u8fc7\u672c\u8f6f\u4ef6\uff0c\u7cfb\u7edf\u4f1a\u6839\u636e\u60a8\u7684\u4f7f\u7528\u8bb0\u5f55\u627e\u5230\u60a8\u4e0a\u6b21\u767b\u5f55\u7684\u7528\u6237\u540d\u548c\u5bc6\u7801\u3002\r\n\u627e\u56de\u5bc6\u7801\uff1a\u8bf7\u60a8\u8f93\u5165\u60a8\u7684\u624b\u673a\u53f7\uff0c\u7cfb\u7edf\u4f1a\u5c06\u60a8\u7684\u5bc6\u7801\u4ee5\u77ed\u4fe1\u7684\u65b9\u5f0f\u53d1\u5230\u60a8\u624b\u673a\u3002",
                "\u9996\u9875-\u9009\u9879\uff1a\r\n  \u7ba1\u7406\u529f\u80fd\uff1a\u67e5\u627e\u65b0\u7248\u672c\u3001\u8bbe\u7f6e\u63a5\u5165\u70b9\u548c\u6e05\u7a7a\u7f13\u5b58\u3002\r\n\u8bbe\u7f6e\u63a5\u5165\u70b9\uff1a\u9009\u62e9\u63a5\u5165\u70b9\uff0c\u7528\u6237\u6839\u636e\u81ea\u5df1\u624b\u673a\u7684\u5177\u4f53\u60c5\u51b5\u9009\u62e9\u63a5\u5165\u70b9 \u3002 \r\n   \u6e05\u7a7a\u7f13\u5b58\uff1a\u6e05\u7a7a\u624b\u673a\u7f13\u5b58\u4e2d\u7684\u5386\u53f2\u6570\u636e\u3002\r\n  \u8bbe\u7f6e\u4f4d\u7f6e\uff1a\u8bbe\u7f6e\u60a8\u6240\u5728\u7684\u57ce\u5e02\uff0c\u4f7f\u638c\u4e2d\u5b9d\u80fd\u591f\u4e3a\u60a8\u63d0\u4f9b\u66f4\u6709\u4ef7\u503c\u7684\u4fe1\u606f\u3002\r\n  \u8bbe\u7f6e\u673a\u578b\uff1a\u8bbe\u7f6e\u60a8\u624b\u673a\u7684\u578b\u53f7\uff0c\u4f7f\u638c\u4e2d\u5b9d\u80fd\u591f\u4e3a\u60a8\u63d0\u4f9b\u66f4\u6709\u4ef7\u503c\u7684\u4fe1\u606f\u3002\r\n  \u6ce8\u9500\uff1a\u56de\u5230\u767b\u5f55\u9875\u9762\u3002\u63a8\u8350\u597d\u53cb\u4e0b\u8f7d\uff1a\u4ee5\u77ed\u4fe1\u7684\u5f62\u5f0f\u53d1\u9001\u63a8\u8350\u4fe1\u606f\u7ed9\u597d\u53cb\u3002",
                "\u4e2a\u4eba\u4e2d\u5fc3\uff1a\r\n  \u66f4\u65b0\u4e2a\u4eba\u8d44\u6599\uff1a\u66f4\u65b0\u7528\u6237\u4e2a\u4eba\u4fe1\u606f\u8d44\u6599\u3002\r\n  \u4fee\u6539\u4e2a\u4eba\u8d44\u6599\uff1a\u4fee\u6539\u7528\u6237\u4e2a\u4eba\u8d44\u6599\u4fe1\u606f\u3002\r\n  \u4fee\u6539\u5bc6\u7801\uff1a\u4fee\u6539\u7528\u6237\u5bc6\u7801\u3002\r\n  \u4e2a\u4eba\u8d44\u6599\uff1a\u663e\u793a\u7528\u6237\u5f53\u524d\u7684\u4f4d\u7f6e\u3001\u673a\u578b\u3001\u79ef\u5206\u7b49\u7ea7\u3001\u79ef\u5206\u5206\u6570\u3001\u5fe0\u8bda\u5ea6\u548c\u8d44\u6599\u5b8c\u6574\u5ea6\u3002\r\n  \u8bf7\u6c42\u5347\u7ea7\uff1a\u7528\u6237\u53ef\u9009\u62e9\u5e0c\u671b\u83b7\u5f97\u7684\u7ea7\u522b\u3002\r\n  \u5145\u503c\uff1a\u672a\u6765\u63d0\u4f9b\u5145\u503c\u529f\u80fd\uff0c\u76ee\u524d\u8fd8\u6ca1\u6709\u5f00\u901a\u8be5\u529f\u80fd\u3002\r\n  \u5151\u6362\uff1a\u672a\u6765\u63d0\u4f9b\u79ef\u5206\u5151\u6362\u529f\u80fd\uff0c\u76ee\u524d\u8fd8\u6ca1\u6709\u5f00\u901a\u8be5\u529f\u80fd\u3002\r\n  \u4fee\u6539\u4e2a\u4eba\u8d44\u6599\uff1a\u7528\u6237\u53ef\u5c06\u81ea\u5df1\u7684\u4e2a\u4eba\u4fe1\u606f\u8fdb\u884c\u4fee\u6539\u3002\r\n  \u8d26\u6237\u4fe1\u606f\uff1a\u663e\u793a\u7528\u6237\u540d\u53ca\u9753\u53f7\u3002\r\n  \u57fa\u672c\u4fe1\u606f\uff1a\u663e\u793a\u7528\u6237\u57fa\u672c\u4fe1\u606f\u3002\r\n  \u5176\u4ed6\u4fe1\u606f\uff1a\u663e\u793a\u7528\u6237\u7684email\u53ca\u4e2a\u4eba\u8bf4\u660e\r\n  \u6211\u7684\u4e0a\u4f20\uff1a\r\n  \u6211\u4e0a\u4f20\u7684\u6e38\u8bb0\uff1a\u663e\u793a\u7528\u6237\u4e0a\u4f20\u7684\u6e38\u8bb0\r\n  \u6211\u4e0a\u4f20\u7684\u6f02\u535a\uff1a\u663e\u793a\u7528\u6237\u5728\u98d8\u5728\u65c5\u9014\u4e2d\u53d1\u5e03\u7684\u5e16\u5b50\r\n  \u6211\u4e0a\u4f20\u7684\u8bc4\u8bba\uff1a\u663e\u793a\u7528\u6237\u53d1\u8868\u7684\u8bc4\u8bba\r\n  \u6211\u4e0a\u4f20\u7684\u7559\u8a00\uff1a\u663e\u793a\u7528\u6237\u7684\u7559\u8a00\r\n  \u6211\u7684\u8ba2\u5355\uff1a\r\n\u6211\u4e0a\u4f20\u7684\u54a8\u8be2\uff1a\u663e\u793a\u7528\u6237\u5728\u5ba2\u670d\u4e2d\u5fc3\u4e2d\u53d1\u5e03\u7684\u54a8\u8be2\r\n  \u6211\u4e0a\u4f20\u7684\u4e3e\u62a5\uff1a\u663e\u793a\u7528\u6237\u4e0a\u4f20\u7684\u4e3e\u62a5\u76d1\u7763\u4fe1\u606f\u3002\r\n  \u6211\u7684\u8ba2\u5355\uff1a\r\n  \u67e5\u770b\u9152\u5e97\u8ba2\u5355\uff1a\u663e\u793a\u7528\u6237\u9884\u8ba2\u7684\u9152\u5e97\u8ba2\u5355\u3002\r\n  \u67e5\u770b\u7ebf\u8def\u8ba2\u5355\uff1a\u663e\u793a\u7528\u6237\u9884\u5b9a\u65c5\u6e38\u51fa\u884c\u7ebf\u8def\u7684\u8ba2\u5355\u3002\r\n  \u7acb\u5373\u9884\u8ba2\u9152\u5e97\uff1a\u7528\u6237\u53ef\u6b64\u76f4\u63a5\u9884\u8ba2\u9152\u5e97\r\n  \u7acb\u5373\u9884\u8ba2\u7ebf\u8def\uff1a\u7528\u6237\u53ef\u4ee5\u518d\u76f4\u63a5\u9884\u8ba2\u7ebf\u8def\r\n  \u6211\u7684\u5e94\u7528\uff1a\r\n  \u6211\u7684\u79c1\u4fe1\u4e2d\u5fc3\uff1a\u7ba1\u7406\u7cfb\u7edf\u4fe1\u606f\u3001\u597d\u53cb\u4fe1\u606f\u3001\u53d1\u51fa\u7684\u4fe1\u606f\u3001\u8349\u7a3f\u4fe1\u606f\u3001\u597d\u53cb\u5217\u8868\u3002\r\n  \u6211\u7684\u6536\u85cf\uff1a\u663e\u793a\u7528\u6237\u7684\u672c\u5730\u6536\u85cf\u548c\u7f51\u7edc\u6536\u85cf\r\n",
                "\u770b\u5728\u65c5\u9014\uff1a<br/>  \u666f\u70b9\u7cbe\u9009\uff1a\u6bcf\u5929\u5411\u7528\u6237\u63a8\u835010\u4e2a\u70ed\u95e8\u666f\u70b9\u3002<br/>  \u6d4f\u89c8\u5168\u90e8\u666f\u70b9\uff1a\u901a\u8fc7\u9009\u62e9\u56fd\u5bb6\u3001\u7701\u3001\u5e02\u9010\u7ea7\u67e5\u627e\u666f\u70b9\u3002<br/>  \u666f\u70b9\u6392\u884c\uff1a\u5206\u522b\u6309\u7167\u6d4f\u89c8\u91cf\u548c\u8bc4\u8bba\u6570\u5bf9\u666f\u70b9\u8fdb\u884c\u6392\u884c\u3002<br/>  \u770b\u904d\u5929\u4e0b\uff1a<br/>  \u666f\u70b9\u641c\u7d22\uff1a\u63d0\u4f9b\u666f\u70b9\u641c\u7d22\u529f\u80fd\u3002<br/>  \u4e0b\u4e00\u884c\u6eda\u52a8\u4f7f\u7528\u6570\u5b578\u6216\u4e0b\u952e\uff1b\u4e0a\u4e00\u884c\u6eda\u52a8\u4f7f\u7528\u6570\u5b572\u6216\u4e0a\u952e\uff1b\u56de\u5230\u6bb5\u9996\u4f7f\u7528*\u952e\uff1b\u56de\u5230\u672b\u5c3e\u4f7f\u7528#\u952e\u3002<br/>    \u641c\u7d22\u98d9\u5347\uff1a\u63d0\u4f9b\u70ed\u95e8\u641c\u7d22\uff0c\u7528\u6237\u53ef\u70b9\u51fb\u70ed\u95e8\u641c\u7d22\u5173\u952e\u8bcd\u76f4\u63a5\u641c\u7d22\u666f\u70b9\u3002<br/>  \u6211\u7684\u6536\u85cf\uff1a<br/>  \u6211\u7684\u7f51\u7edc\u6536\u85cf\uff1a\u5c06\u7528\u6237\u4fdd\u5b58\u7684\u666f\u70b9\u4fe1\u606f\u5b58\u5165\u6211\u7684\u7f51\u7edc\u6536\u85cf\u4e2d\u3002<br/>  \u6211\u7684\u672c\u5730\u6536\u85cf\uff1a\u5c06\u7528\u6237\u4fdd\u5b58\u7684\u666f\u70b9\u4fe1\u606f\u5b58\u5165\u6211\u672c\u5730\u6536\u85cf\u4e2d\uff0c\u6700\u591a\u53ef\u4ee5\u6536\u85cf5\u7bc7\u3002<br/>",
                "\u8bb0\u5728\u65c5\u9014\uff1a\r\n  \u66f4\u65b0\u70ed\u70b9\uff1a\u7528\u6237\u624b\u52a8\u66f4\u65b0\u70ed\u70b9\u6e38\u8bb0\u3002\r\n  \u67e5\u770b\u6536\u85cf\uff1a\u67e5\u770b\u672c\u5730\u6216\u7f51\u7edc\u6536\u85cf\u7684\u6e38\u8bb0\u3002\r\n  \u4e0a\u4f20\u6e38\u8bb0\u653b\u7565\uff1a\u7528\u6237\u53ef\u4ee5\u76f4\u63a5\u5199\u6e38\u8bb0\u653b\u7565\u5e76\u53d1\u5e03\u3002\r\n  \u6211\u7684\u6e38\u8bb0\u4e2d\u5fc3\uff1a\u663e\u793a\u7528\u6237\u53d1\u5e03\u7684\u6e38\u8bb0\u653b\u7565\u5217\u8868\u3002\u5e76\u53ef\u4ee5\u5bf9\u6e38\u8bb0\u653b\u7565\u8fdb\u884c\u4fee\u6539\u6216\u5220\u9664\u3002\r\n  \u6e38\u8bb0\u7cbe\u9009\uff1a\r\n  \u6e38\u8bb0\u7cbe\u9009\uff1a\u6bcf\u5929\u63a8\u83506\u4e2a\u6e38\u8bb0\u653b\u7565\u4f9b\u7528\u6237\u67e5\u770b\u3002\r\n  \u6700\u65b0\u8bc4\u8bba\uff1a\u663e\u793a\u6700\u65b0\u8bc4\u8bba\u3002\r\n  \u6700\u65b0\u6e38\u8bb0\uff1a\r\n  \u6700\u65b0\u4e0a\u4f20\u7684\u6e38\u8bb0\uff1a\u663e\u793a\u6700\u65b0\u4e0a\u4f20\u7684\u6e38\u8bb0\u3002\r\n  \u5173\u6ce8\u6392\u884c\uff1a\r\n  \u6e38\u8bb0\u6392\u884c\uff1a\u6839\u636e\u6e38\u8bb0\u6d4f\u89c8\u91cf\u663e\u793a\u6e38\u8bb0\u6392\u884c\u699c\uff0c\u6d4f\u89c8\u6b21\u6570\u8d8a\u591a\u6392\u540d\u8d8a\u9760\u524d\u3002\r\n  \u641c\u7d22\u6e38\u8bb0\uff1a\r\n  \u6e38\u8bb0\u641c\u7d22\uff1a\u8f93\u5165\u5173\u952e\u5b57\uff0c\u641c\u7d22\u6e38\u8bb0\u3002\r\n  \u70ed\u70b9\u641c\u7d22\u5173\u952e\u8bcd\uff1a\u7528\u6237\u53ef\u76f4\u63a5\u70b9\u51fb\u70ed\u70b9\u5173\u952e\u8bcd\uff0c\u641c\u7d22\u76f8\u5173\u5185\u5bb9\u3002\r\n  \u6211\u7684\u6e38\u8bb0\uff1a\r\n  \u4e0a\u4f20\u6e38\u8bb0\u653b\u7565\uff1a\u4e0a\u4f20\u65b0\u7684\u6e38\u8bb0\u653b\u7565\u3002\r\n  \u6211\u53d1\u8868\u7684\u6e38\u8bb0\uff1a\u7528\u6237\u5df2\u4e0a\u4f20\u7684\u6e38\u8bb0\u653b\u7565\u5217\u8868\u3002\r\n  \u6211\u7684\u6536\u85cf\uff1a\u663e\u793a\u7528\u6237\u7f51\u7edc\u548c\u672c\u5730\u6536\u85cf\u7684\u6e38\u8bb0\u653b\u7565\u5217\u8868\u3002\r\n \u4e0b\u4e00\u884c\u6eda\u52a8\u4f7f\u7528\u6570\u5b578\u6216\u4e0b\u952e\uff1b\u4e0a\u4e00\u884c\u6eda\u52a8\u4f7f\u7528\u6570\u5b572\u6216\u4e0a\u952e\u3002\r\n  \u6587\u7ae0-\u8bc4\u8bba\uff1a\u7528\u6237\u53ef\u5bf9\u6e38\u8bb0\u653b\u7565\u6587\u7ae0\u8fdb\u884c\u8bc4\u8bba\u3002\r\n  \u6587\u7ae0-\u4fdd\u5b58\u8be5\u6587\uff1a \u5c06\u6587\u7ae0\u5b58\u5165\u201c\u6211\u7684\u6536\u85cf\u201d\u4e2d\u3002\r\n  \u6587\u7ae0-\u6e05\u7a7a\u6536\u85cf\u7684\u6e38\u8bb0\u653b\u7565\uff1a\u5c06\u201c\u6211\u7684\u6536\u85cf\u201d\u4e2d\u6536\u85cf\u7684\u6587\u7ae0\u5168\u90e8\u6e05\u9664\u3002\u4e0a\u4f20\u6e38\u8bb0\u653b\u7565\uff1a\u7528\u6237\u4f7f\u7528\u624b\u673a\u4e0a\u4f20\u6e38\u8bb0\u653b\u7565\u6587\u7ae0\u3002\r\n  \u6211\u4e0a\u4f20\u7684\u6e38\u8bb0\u653b\u7565\uff1a\u663e\u793a\u7528\u6237\u81ea\u5df1\u4e0a\u4f20\u7684\u6e38\u8bb0\u653b\u7565\u6587\u7ae0\u3002\u53ef\u8fdb\u884c\u201c\u5220\u9664\u201d\u3001\u201c\u7f16\u8f91\u201d\u6216\u201c\u6e05\u7a7a\u6211\u7684\u6e38\u8bb0\u653b\u7565\u201d\u64cd\u4f5c\u3002\r\n",
                "\u6e38\u5728\u65c5\u9014\uff1a\r\n  \u8bbe\u7f6e\u4f4d\u7f6e\uff1a\u9009\u62e9\u9ed8\u8ba4\u57ce\u533a\u3002\r\n  \u66f4\u65b0\u70ed\u70b9\uff1a\u66f4\u65b0\u70ed\u70b9\u7ebf\u8def\u53ca\u70ed\u70b9\u65c5\u884c\u793e\u4fe1\u606f\u3002\r\n  \u63a8\u8350\u672c\u8f6f\u4ef6\u7ed9\u597d\u53cb\uff1a\u53d1\u9001\u63a8\u8350\u77ed\u4fe1\u7ed9\u597d\u53cb\u3002\r\n  \u5e2e\u52a9\uff1a\u5e2e\u52a9\u4fe1\u606f\u3002\r\n  \u8fd4\u56de\u9996\u9875\uff1a\u8fd4\u56de\u5230\u60a6\u9014\u7f51\u638c\u4e2d\u5b9d\u8f6f\u4ef6\u9996\u9875\u3002\r\n  \u70ed\u70b9\u7ebf\u8def\uff1a\u7528\u6237\u67e5\u8be2\u70ed\u70b9\u7ebf\u8def\uff0c\u53ef\u5bf9\u7ebf\u8def\u8fdb\u884c\u8bc4\u8bba\u3001\u54a8\u8be2\u3001\u6536\u85cf\u548c\u9884\u8ba2\u3002\r\n  \u70ed\u70b9\u65c5\u884c\u793e\uff1a\u7528\u6237\u67e5\u8be2\u70ed\u70b9\u65c5\u884c\u793e\uff0c\u53ef\u5bf9\u65c5\u884c\u793e\u8fdb\u884c\u8bc4\u8bba\u3001\u54a8\u8be2\u3001\u6536\u85cf\u3002\u53ef\u4ee5\u67e5\u770b\u8be5\u65c5\u884c\u793e\u7684\u65c5\u6e38\u7ebf\u8def\u4fe1\u606f\u3002\r\n  \u7ebf\u8def\u641c\u7d22\uff1a\u9009\u62e9\u7ebf\u8def\u7c7b\u578b\u53ca\u51fa\u53d1\u5730\u3001\u76ee\u7684\u5730\u3001\u5173\u952e\u5b57\u4fe1\u606f\uff0c\u641c\u7d22\u7ebf\u8def\u4fe1\u606f\u3002\r\n  \u7ebf\u8def-\u70ed\u95e8\u641c\u7d22\u5173\u952e\u8bcd\uff1a\u63d0\u4f9b\u70ed\u95e8\u641c\u7d22\uff0c\u7528\u6237\u53ef\u70b9\u51fb\u70ed\u95e8\u641c\u7d22\u5173\u952e\u8bcd\u76f4\u63a5\u641c\u7d22\u7ebf\u8def\u3002\r\n  \u65c5\u884c\u793e\u641c\u7d22\uff1a\u9009\u62e9\u7701\u4efd\u5730\u533a\u53ca\u5173\u952e\u5b57\u4fe1\u606f\uff0c\u641c\u7d22\u65c5\u884c\u793e\u4fe1\u606f\u3002\r\n  \u65c5\u884c\u793e-\u70ed\u95e8\u641c\u7d22\u5173\u952e\u8bcd\uff1a\u63d0\u4f9b\u70ed\u95e8\u641c\u7d22\uff0c\u7528\u6237\u53ef\u70b9\u51fb\u70ed\u95e8\u641c\u7d22\u5173\u952e\u8bcd\u76f4\u63a5\u641c\u7d22\u65c5\u884c\u793e\u3002\r\n  \u4e2a\u4eba\u6570\u636e\uff1a\u67e5\u770b\u7528\u6237\u6536\u85cf\u7684\u7ebf\u8def\u3001\u65c5\u884c\u793e\u3001\u7528\u6237\u8ba2\u5355\u3001\u8bc4\u8bba\u53ca\u54a8\u8be2\u4fe1\u606f\u3002\r\n  \u6211\u7684\u5386\u53f2\uff1a\u67e5\u770b\u7528\u6237\u6240\u6d4f\u89c8\u7684\u7ebf\u8def\u6216\u65c5\u884c\u793e\u4fe1\u606f\u3002\r\n",
                "\u4f4f\u5728\u65c5\u9014\uff1a\r\n  \u8d85\u503c\u70ed\u63a8\u9152\u5e97\uff1a\u6bcf\u5929\u5411\u7528\u6237\u63a8\u835010\u4e2a\u70ed\u95e8\u9152\u5e97\u3002\r\n  \u9152\u5e97\u5bbe\u9986\u67e5\u8be2\uff1a\u641c\u7d22\u9152\u5e97\u5bbe\u9986\u4fe1\u606f\r\n  \u641c\u7d22\u7ed3\u679c-\u5feb\u901f\u67e5\u627e\uff1a\u7528\u6237\u53ea\u9700\u8f93\u5165\u5b57\u6bcd\uff0c\u4fbf\u53ef\u4ee5\u641c\u7d22\u5230\u4ee5\u8be5\u5b57\u6bcd\u5f00\u5934\u7684\u641c\u7d22\u4fe1\u606f\u3002\r\n \u4e0b\u4e00\u884c\u6eda\u52a8\u4f7f\u7528\u4e0b\u952e\uff1b\u4e0a\u4e00\u884c\u6eda\u52a8\u4f7f\u7528\u4e0a\u952e\u3002\r\n  \u6536\u85cf\uff1a\u7528\u6237\u53ef\u5c06\u8be5\u9152\u5e97\u6536\u85cf\u5230\u672c\u5730\u6216\u7f51\u7edc\u3002\r\n  \u8bc4\u8bba\uff1a\u5bf9\u8be5\u9152\u5e97\u53d1\u8868\u8bc4\u8bba\r\n  \u6211\u7684\u6570\u636e\uff1a\r\n  \u6211\u7684\u8ba2\u5355\uff1a\u7528\u6237\u6240\u9884\u8ba2\u7684\u9152\u5e97\u5217\u8868\r\n  \u6211\u7684\u8bc4\u8bba\uff1a\r\n  \u7528\u6237\u5bf9\u9152\u5e97\u7684\u8bc4\u8bba\u5217\u8868\r\n  \u6211\u7684\u6536\u85cf\uff1a\r\n  \u6211\u7684\u7f51\u7edc\u6536\u85cf\uff1a\u663e\u793a\u7528\u6237\u7f51\u7edc\u6536\u85cf\u7684\u9152\u5e97\u3002\r\n  \u6211\u7684\u672c\u5730\u6536\u85cf\uff1a\u663e\u793a\u7528\u6237\u672c\u5730\u6536\u85cf\u7684\u9152\u5e97\u3002\r\n",
                "\u673a\u7968\u9884\u8ba2\uff1a\r\n  \u66f4\u65b0\u70ed\u70b9\u673a\u7968\uff1a\u7528\u6237\u624b\u52a8\u66f4\u65b0\u70ed\u70b9\u673a\u7968\u4fe1\u606f\u3002\r\n  \u8bbe\u7f6e\u673a\u7968\u5173\u952e\u5b57\uff1a\u7528\u6237\u8bbe\u7f6e\u5173\u6ce8\u7684\u822a\u73ed\uff0c\u7cfb\u7edf\u4f1a\u81ea\u52a8\u4e3a\u7528\u6237\u641c\u7d22\u5173\u6ce8\u822a\u73ed\u7684\u4fe1\u606f\uff0c\u5e76\u663e\u793a\u5728\u70ed\u70b9\u8f66\u7968\u673a\u7968\u4f4d\u7f6e\u3002\r\n  \u822a\u73ed\u67e5\u8be2\uff1a\u6839\u636e\u7528\u6237\u586b\u5199\u7684\u68c0\u7d22\u4fe1\u606f\uff0c\u663e\u793a\u7b26\u5408\u68c0\u7d22\u6761\u4ef6\u7684\u673a\u7968\u4fe1\u606f\u3002\r\n  \u9884\u8ba2\uff1a\u76f4\u63a5\u663e\u793a\u5e76\u62e8\u6253\u7968\u52a1\u516c\u53f8\u7535\u8bdd\u53f7\u7801\u8ba2\u7968\u3002\r\n  \u9009\u62e9\u77ed\u4fe1\u8f6c\u53d1\u822a\u73ed\u4fe1\u606f\uff0c\u53ef\u5c06\u822a\u73ed\u4fe1\u606f\u53d1\u9001\u7ed9\u5176\u4ed6\u8054\u7cfb\u4eba\u3002\r\n  \u70ed\u70b9\u673a\u7968\uff1a\u6839\u636e\u7528\u6237\u8bbe\u7f6e\u7684\u673a\u7968\u5173\u952e\u5b57\uff0c\u7cfb\u7edf\u81ea\u52a8\u641c\u7d22\u51fa\u6765\u7684\u822a\u73ed\u4fe1\u606f\u3002\r\n  \u4e2a\u4eba\u6570\u636e\uff1a\u7528\u6237\u6536\u85cf\u7684\u673a\u7968\u548c\u53d1\u8868\u7684\u8bc4\u8bba\u3002\r\n",
                "\u5217\u8f66\u65f6\u523b\uff1a\r\n  \u8054\u7f51\u67e5\u8be2\uff0c\u6bcf\u6b21\u67e5\u8be2\u9700\u8fde\u63a5\u7f51\u7edc\uff1b\r\n  \u65f6\u523b\u67e5\u8be2\uff1a\r\n  \u8f66\u6b21\u67e5\u8be2\uff1a\u8f93\u5165\u8f66\u6b21\uff0c\u67e5\u8be2\u8be5\u8f66\u6b21\u7684\u7968\u4ef7\u53ca\u7ecf\u8fc7\u7684\u7ad9\u6b21\u76f8\u4fe1\u4fe1\u606f\u3002\r\n  \u7ad9\u7ad9\u67e5\u8be2\uff1a\u8f93\u5165\u8d77\u59cb\u7ad9\u540d\uff0c\u67e5\u8be2\u7ecf\u8fc7\u7684\u6240\u6709\u8f66\u6b21\u3002\r\n  \u8f66\u7ad9\u67e5\u8be2\uff1a\u8f93\u5165\u8f66\u7ad9\uff0c\u67e5\u8be2\u7ecf\u8fc7\u8be5\u8f66\u7ad9\u7684\u6240\u6709\u8f66\u6b21\u3002\r\n  \u77ed\u4fe1\u8f6c\u53d1\u7ebf\u8def\u4fe1\u606f\uff1a\u8f66\u6b21\u3001\u8f66\u7ad9\u3001\u7ad9\u7ad9\u67e5\u8be2\u7684\u7ed3\u679c\u53ef\u4ee5\u901a\u8fc7\u77ed\u4fe1\u65b9\u5f0f\u53d1\u9001\u7ed9\u5176\u4ed6\u8054\u7cfb\u4eba\u3002\r\n  \u8f66\u7968\u4ea4\u6d41\uff1a\r\n  \u641c\u7d22\uff1a\u641c\u7d22\u8f66\u7968\u4ea4\u6d41\u4fe1\u606f\uff0c\u9009\u62e9\u65e5\u671f\u3001\u53d1\u7ad9\u3001\u5230\u7ad9\u3001\u8f66\u6b21\u3001\u8f66\u7968\u4ea4\u6d41\u7c7b\u578b\u3001\u6709\u6548\u671f\u9650\u4fe1\u606f\u8fdb\u884c\u641c\u7d22\u8f66\u7968\u4ea4\u6d41\u4fe1\u606f\u3002\r\n  \u8f6c\u8ba9\uff1a\u53d1\u5e03\u8f66\u7968\u8f6c\u8ba9\u4fe1\u606f\uff0c\u586b\u5199\u8f66\u7968\u65e5\u671f\u3001\u53d1\u7ad9\u3001\u5230\u7ad9\u3001\u8f66\u6b21\u3001\u5e2d\u522b\u7c7b\u578b\u3001\u4ef7\u683c\u3001\u5f20\u6570\u3001\u8054\u7cfb\u65b9\u5f0f\u3001\u5176\u4ed6\u8bf4\u660e\u4fe1\u606f\u8fdb\u884c\u53d1\u5e03\u8f6c\u8ba9\u8f66\u7968\u4fe1\u606f\u3002\r\n  \u6c42\u8d2d\uff1a\u53d1\u5e03\u8f66\u7968\u6c42\u8d2d\u4fe1\u606f\uff0c\u586b\u5199\u8f66\u7968\u65e5\u671f\u3001\u53d1\u7ad9\u3001\u5230\u7ad9\u3001\u8f66\u6b21\u3001\u5e2d\u522b\u7c7b\u578b\u3001\u5f20\u6570\u3001\u8054\u7cfb\u65b9\u5f0f\u4fe1\u606f\u8fdb\u884c\u53d1\u5e03\u6c42\u8d2d\u8f66\u7968\u4fe1\u606f\u3002\r\n  \u8bbe\u7f6e\u8f66\u7968\u5173\u952e\u5b57\uff1a\u7528\u6237\u8bbe\u7f6e\u5173\u6ce8\u7684\u8f66\u6b21\uff0c\u7cfb\u7edf\u4f1a\u81ea\u52a8\u4e3a\u7528\u6237\u641c\u7d22\u5173\u6ce8\u8f66\u6b21\u7684\u6c42\u8d2d\u8f6c\u8ba9\u4fe1\u606f\uff0c\u5e76\u663e\u793a\u5728\u70ed\u70b9\u8f66\u7968\u4f4d\u7f6e\u3002\r\n  \u4e2a\u4eba\u6570\u636e\uff1a\r\n  \u6211\u6c42\u8d2d\u7684\u8f66\u7968\uff1a\u7528\u6237\u53d1\u5e03\u7684\u8f66\u7968\u6c42\u8d2d\u4fe1\u606f\u3002\r\n  \u6211\u8f6c\u8ba9\u7684\u8f66\u7968\uff1a\u7528\u6237\u53d1\u5e03\u7684\u8f66\u7968\u8f6c\u8ba9\u4fe1\u606f\u3002\r\n  \u6211\u6536\u85cf\u7684\u8f66\u6b21\uff1a\u7528\u6237\u6536\u85cf\u7684\u5217\u8f66\u8f66\u6b21\u3002\r\n  \u6211\u6536\u85cf\u7684\u8f66\u7968\uff1a\u7528\u6237\u6536\u85cf\u7684\u8f66\u7968\u4fe1\u606f\u3002\r\n  \u6211\u53d1\u8868\u7684\u8bc4\u8bba\uff1a\u7528\u6237\u53d1\u8868\u7684\u8bc4\u8bba",
                "\u516c\u4ea4\u5730\u94c1\uff1a\r\n  \u8054\u7f51\u67e5\u8be2\uff0c\u6bcf\u6b21\u67e5\u8be2\u9700\u8fde\u63a5\u7f51\u7edc\uff1b\r\n \u5207\u6362\u516c\u4ea4\u57ce\u5e02\uff1a\u53ef\u4ee5\u9009\u62e9\u9700\u8981\u67e5\u8be2\u516c\u4ea4\u7ebf\u8def\u7684\u4e2d\u56fd\u7684\u7701\u5e02\u3002\r\n  \u77ed\u4fe1\u8f6c\u53d1\u7ebf\u8def\u4fe1\u606f\uff1a\u7ebf\u8def\u3001\u8f66\u7ad9\u3001\u7ad9\u7ad9\u67e5\u8be2\u7684\u7ed3\u679c\u53ef\u4ee5\u901a\u8fc7\u77ed\u4fe1\u65b9\u5f0f\u53d1\u9001\u7ed9\u5176\u4ed6\u8054\u7cfb\u4eba\u3002\r\n  \u7ad9\u7ad9\u67e5\u8be2\uff1a\u8f93\u5165\u8d77\u70b9\u8f66\u7ad9\u548c\u91cd\u70b9\u8f66\u7ad9\u67e5\u8be2\u516c\u4ea4\u6362\u4e58\u7ebf\u8def\u3002\r\n  \u7ebf\u8def\u67e5\u8be2\uff1a\u67e5\u8be2\u67d0\u516c\u4ea4\u7ebf\u8def\u7684\u6240\u6709\u8f66\u7ad9\u3002\r\n  \u8f66\u7ad9\u67e5\u8be2\uff1a\u67e5\u8be2\u67d0\u8f66\u7ad9\u7684\u6240\u6709\u7684\u516c\u4ea4\u7ebf\u8def\u3002",
                "\u65c5\u9014\u6c14\u8c61\uff1a\r\n  \u5929\u6c14\u9884\u62a5\uff1a\u53ef\u4ee5\u540c\u65f6\u5b9a\u5236\u591a\u4e2a\u57ce\u5e02\u7684\u5929\u6c14\u9884\u62a5\u3002\r\n  \u5929\u6c14\u9884\u62a5-\u66f4\u65b0\uff1a\u5bf9\u5df2\u7ecf\u5b9a\u5236\u7684\u57ce\u5e02\u5929\u6c14\u4fe1\u606f\u8fdb\u884c\u66f4\u65b0\u3002\r\n  \u67e5\u8be2\u5929\u6c14\uff1a\u67e5\u8be2\u4e16\u754c\u5404\u57ce\u5e02\u7684\u672a\u67654\u5929\u7684\u5929\u6c14\u9884\u62a5\u60c5\u51b5\u3002\r\n  \u5b9a\u5236\u57ce\u5e02\uff1a\u5b9a\u5236\u65b0\u7684\u57ce\u5e02\uff0c\u4ee5\u65b9\u4fbf\u60a8\u53ca\u65f6\u770b\u5230\u8be5\u57ce\u5e02\u7684\u5929\u6c14\u4fe1\u606f\u3002\r\n  \u53d6\u6d88\u5b9a\u5236\uff1a\u5c06\u5b9a\u5236\u57ce\u5e02\u53d6\u6d88\u3002\r\n  \u5929\u6c14\u8be6\u60c5\uff1a\u67e5\u770b\u5f53\u524d\u533a\u57df\u5b9a\u5236\u7684\u57ce\u5e02\u672a\u67654\u5929\u7684\u5929\u6c14\u9884\u62a5\u60c5\u51b5\uff0c\u5de6\u53f3\u952e\u548c\u4e0a\u4e0b\u952e\u5747\u53ef\u7ffb\u9875\u3002\r\n\u77ed\u4fe1\u8f6c\u53d1\u5929\u6c14\u4fe1\u606f\uff0c\u53ef\u5c06\u5929\u6c14\u4fe1\u606f\u53d1\u9001\u7ed9\u5176\u4ed6\u8054\u7cfb\u4eba\u3002\u5929\u6c14\u65b0\u95fb\uff1a\u60a8\u53ef\u4ee5\u770b\u5230\u76f8\u5173\u7684\u5929\u6c14\u65b0\u95fb\u3002",
                "\u4e0b\u8f7d\u4e2d\u5fc3\uff1a\r\n \u4e3b\u8981\u529f\u80fd\uff1a\u6d4f\u89c8\u3001\u4e0b\u8f7d\u6700\u65b0\u3001\u6700\u70ed\u7684\u6e38\u620f\u3002\r\n\u66f4\u65b0\u70ed\u70b9\uff1a\u53ef\u4ee5\u624b\u52a8\u6216\u81ea\u52a8\u66f4\u65b0\u70ed\u70b9\u6e38\u620f\u3002 \u7b2c\u4e00\u6b21\u8fdb\u5165\u65f6\uff0c\u7cfb\u7edf\u5c06\u81ea\u52a8\u8054\u7f51\u66f4\u65b0\u9996\u9875\u3002\r\n \u6e38\u620f\u641c\u7d22\uff1a\u8f93\u5165\u5173\u952e\u5b57\uff0c\u8fd4\u56de\u6e38\u620f\u5217\u8868\u3002\r\n \u70ed\u70b9\u6e38\u620f\uff1a\u6bcf\u5929\u63a8\u51fa\u51e0\u6b3e\u70ed\u70b9\u6e38\u620f\uff0c\u7528\u6237\u53ef\u4ee5\u70b9\u51fb\u67e5\u770b\u6e38\u620f\u8be6\u60c5\u3001\u4e0b\u8f7d\u3002\r\n \u6e38\u620f\u8be6\u60c5\uff1a\u663e\u793a\u6e38\u620f\u7684\u7f29\u7565\u56fe\u3001\u540d\u79f0\u3001\u4eba\u6c14\u3001\u5927\u5c0f\u3001\u7b80\u4ecb\u548c\u8d44\u8d39\u8bf4\u660e\u3002\r\n \u6e38\u620f\u8be6\u60c5--\u7b80\u4ecb\uff1a\u7528\u6237\u53ef\u4ee5\u901a\u8fc7\u5bfc\u822a\u952e\u5207\u6362\u67e5\u770b\u6e38\u620f\u7b80\u4ecb\u3002\r\n \u6e38\u620f\u8be6\u60c5--\u8d44\u8d39\uff1a\u8d44\u8d39\u4ecb\u7ecd\uff0c\u540c\u7b80\u4ecb\u3002\r\n \u6e38\u620f\u8be6\u60c5--\u4e0b\u8f7d\uff1a\u542f\u52a8\u6d4f\u89c8\u5668\u4e0b\u8f7d\u5b89\u88c5\u9009\u4e2d\u7684\u6e38\u620f\u3002\r\n \u6e38\u620f\u8be6\u60c5--\u597d\u8bc4\u3001\u5dee\u8bc4\uff1a\u5bf9\u672c\u6b3e\u6e38\u620f\u8bc4\u4ef7\u3002\r\n \u6e38\u620f\u8be6\u8bf7--\u67e5\u770b\u8bc4\u8bba\uff1a\u67e5\u770b\u522b\u7684\u7528\u6237\u53d1\u5e03\u7684\u8bc4\u8bba\u3002",
                "\u65c5\u9014\u5feb\u62a5\uff1a\r\n  \u66f4\u65b0\u70ed\u70b9\uff1a\u7528\u6237\u53ef\u624b\u52a8\u66f4\u65b0\u70ed\u70b9\u8d44\u8baf\u3002\r\n  \u70ed\u70b9\u8d44\u8baf\uff1a\u663e\u793a\u70ed\u70b9\u8d44\u8baf\u5217\u8868\u3002\r\n  \u6211\u7684\u5b9a\u5236\uff1a\u663e\u793a\u7528\u6237\u7684\u5b9a\u5236\u5217\u8868\u3002\r\n  \u5168\u90e8\u8d44\u8baf\uff1a\u70b9\u51fb\u9891\u9053\u5217\u8868\uff0c\u5f39\u51fa\u5b50\u9891\u9053\u5217\u8868\uff0c\u9009\u62e9\u5b50\u9891\u9053\uff0c\u67e5\u770b\u65b0\u95fb\u5217\u8868\u3002\u70b9\u51fb\u9891\u9053\u5217\u8868\uff0c\u5f39\u51fa\u5b50\u9891\u9053\u5217\u8868\uff0c\u9009\u62e9\u5b50\u9891\u9053\uff0c\u67e5\u770b\u65b0\u95fb\u5217\u8868\u3002\r\n  \u67e5\u770b\u6458\u8981\uff1a\u663e\u793a\u8be5\u6587\u7ae0\u7684\u6807\u9898\u3001\u6765\u6e90\u3001\u6458\u8981\u3001\u6587\u7ae0\u94fe\u63a5\u4ee5\u53ca\u4e0a\u4e00\u7bc7\u548c\u4e0b\u4e00\u7bc7\u6587\u7ae0\u7684\u6807\u9898\u3002\r\n  \u67e5\u770b\u5168\u6587\uff1a\u67e5\u770b\u8be5\u6587\u7ae0\u7684\u5168\u6587\u3002\r\n  \u8bc4\u8bba\uff1a\u5bf9\u8d44\u8baf\u4fe1\u606f\u8fdb\u884c\u8bc4\u8bba\u3002\r\n",
                "\u6f02\u5728\u65c5\u9014\uff1a\r\n  \u4e3b\u8981\u529f\u80fd\uff1a\u6d4f\u89c8\u6f02\u6cca\u8bdd\u9898\u3001\u53d1\u8868\u6f02\u6cca\u8bdd\u9898\u3001\u8bc4\u8bba\u6f02\u6cca\u8bdd\u9898\u3001\u548c\u597d\u53cb\u4e4b\u95f4\u4e92\u53d1\u6d88\u606f\u3002\u8fd9\u662f\u4e00\u4e2a\u6f02\u6cca\u8fbe\u4eba\u4ea4\u6d41\u7684\u5e73\u53f0\u3002\r\n  \u53d1\u8868\u8bdd\u9898\uff1a\u53d1\u8868\u65b0\u7684\u6f02\u6cca\u8bdd\u3002\u8f93\u5165\u8bdd\u9898\u540d\u79f0\u53ca\u6b63\u6587\uff0c\u70b9\u51fb\u9009\u9879-\u53d1\u9001\u5373\u53ef\u53d1\u8868\u8bdd\u9898\u3002\r\n  \u53d1\u9001\u79c1\u4fe1\uff1a\u7528\u6237\u901a\u8fc7\u6536\u4ef6\u4eba\u9009\u62e9\u597d\u53cb\u7684\u6635\u79f0\uff0c\u8f93\u5165\u6b63\u6587\u540e\uff0c\u70b9\u51fb\u9009\u9879-\u53d1\u9001\u5373\u53ef\u53d1\u9001\u79c1\u4fe1\u7ed9\u597d\u53cb\u3002\r\n  \u6211\u7684\u79c1\u4fe1\u4e2d\u5fc3\uff1a\r\n  \u7cfb\u7edf\u6d88\u606f\uff1a\u60a6\u9014\u7f51\u5b98\u65b9\u7684\u516c\u544a\u4fe1\u606f\u3002\r\n  \u597d\u53cb\u4fe1\u606f\uff1a\u7528\u6237\u6536\u5230\u7684\u597d\u53cb\u4fe1\u606f\u7684\u5217\u8868\u3002\r\n  \u53d1\u51fa\u7684\u4fe1\u606f\uff1a\u7528\u6237\u53d1\u51fa\u7684\u4fe1\u606f\u5217\u8868\u3002\r\n  \u8349\u7a3f\u7bb1\uff1a\u7528\u6237\u4fdd\u5b58\u7684\u4fe1\u606f\u8349\u7a3f\u5217\u8868\u3002\r\n  \u597d\u53cb\u5217\u8868\uff1a\u7528\u6237\u6dfb\u52a0\u7684\u597d\u53cb\u5217\u8868\u3002\r\n  \u63a5\u6536\u65b0\u4fe1\u606f\uff1a\u7528\u6237\u624b\u52a8\u63a5\u6536\u65b0\u4fe1\u606f\u3002\r\n  \u5199\u4fe1\u606f\uff1a\u7528\u6237\u901a\u8fc7\u6536\u4ef6\u4eba\u9009\u62e9\u597d\u53cb\u7684\u6635\u79f0\uff0c\u8f93\u5165\u6b63\u6587\u540e\uff0c\u70b9\u51fb\u9009\u9879-\u53d1\u9001\u5373\u53ef\u53d1\u9001\u7ed9\u597d\u53cb\u3002\r\n  \u70ed\u70b9\u8bdd\u9898\uff1a\u6bcf\u5929\u5411\u7528\u6237\u63a8\u8350\u768410\u4e2a\u70ed\u70b9\u6f02\u6cca\u8bdd\u9898\u3002\r\n  \u70ed\u70b9\u6807\u7b7e\uff1a\u7528\u6237\u901a\u8fc7\u70ed\u95e8\u6807\u7b7e\uff0c\u53ef\u83b7\u5f97\u76f8\u5173\u6f02\u6cca\u8bdd\u9898\u5217\u8868\u3002\r\n  \u6f02\u5728\u6c5f\u6e56\uff1a\r\n  \u70ed\u70b9\u641c\u7d22\u5173\u952e\u8bcd\uff1a\u7528\u6237\u901a\u8fc7\u70ed\u70b9\u641c\u7d22\u5173\u952e\u8bcd\u53ef\u4ee5\u76f4\u63a5\u83b7\u5f97\u76f8\u5173\u6f02\u6cca\u8bdd\u9898\u5217\u8868\u3002\r\n  \u6f02\u6cca\u8fbe\u4eba\uff1a\u6d3b\u8dc3\u7684\u6f02\u6cca\u7528\u6237\u5217\u8868\u3002\r\n  \u6f02\u6cca\u6392\u884c\uff1a\u6839\u636e\u6f02\u4e3b\u53d1\u5e03\u7684\u8bdd\u9898\u7684\u70b9\u51fb\u7387\u8fdb\u884c\u6392\u884c\uff0c\u70b9\u51fb\u7387\u8d8a\u9ad8\uff0c\u6f02\u4e3b\u7684\u6392\u884c\u8d8a\u9760\u524d\u3002\r\n  \u70ed\u70b9\u8f6c\u53d1\uff1a\u6309\u7167\u6f02\u6cca\u88ab\u8f6c\u53d1\u7684\u6b21\u6570\uff0c\u8fdb\u884c\u6392\u5217\uff0c\u8f6c\u53d1\u6b21\u6570\u8d8a\u591a\uff0c\u6392\u540d\u8d8a\u9760\u524d\u3002\r\n  \u70ed\u70b9\u8bc4\u8bba\uff1a\u8bc4\u8bba\u6570\u505a\u591a\u7684\u6f02\u6cca\u8bdd\u9898\u5217\u8868\u3002\r\n  \u6211\u7684\u6f02\u6cca\uff1a\r\n  \u6211\u7684\u6807\u7b7e\uff1a\u6211\u53d1\u8868\u7684\u6f02\u6cca\u4e3b\u9898\u6807\u7b7e\u3002\r\n  \u6211\u7684\u8bdd\u9898\uff1a\u7528\u6237\u53d1\u8868\u7684\u8bdd\u9898\u5217\u8868\u3002\r\n",
                "\u5ba2\u670d\u4e2d\u5fc3\uff1a\r\n  \u5728\u7ebf\u7559\u8a00\uff1a\u60a8\u53ef\u4ee5\u7ed9\u5ba2\u670d\u7559\u8a00\u3002\r\n  \u7528\u6237\u5347\u7ea7\uff1a\u7528\u6237\u53ef\u9009\u62e9\u5e0c\u671b\u83b7\u5f97\u7684\u7ea7\u522b\u3002\r\n  \u627e\u56de\u5bc6\u7801\uff1a\u7528\u6237\u9057\u5fd8\u5bc6\u7801\u65f6\uff0c\u53ef\u5728\u6b64\u5904\u67e5\u627e\u3002\r\n  \u8f6f\u4ef6\u5145\u503c\uff1a\u672a\u6765\u63d0\u4f9b\u5145\u503c\u529f\u80fd\uff0c\u76ee\u524d\u8fd8\u6ca1\u6709\u5f00\u901a\u8be5\u529f\u80fd\u3002\r\n  \u79ef\u5206\u5151\u6362\uff1a\u672a\u6765\u63d0\u4f9b\u79ef\u5206\u5151\u6362\u529f\u80fd\uff0c\u76ee\u524d\u8fd8\u6ca1\u6709\u5f00\u901a\u8be5\u529f\u80fd\u3002\r\n  \u5e2e\u52a9\u4e2d\u5fc3\uff1a\u8f6f\u4ef6\u4f7f\u7528\u5e2e\u52a9\u4fe1\u606f\u3002\r\n  \u8f6f\u4ef6\u653b\u7565\uff1a\u4f7f\u7528\u8f6f\u4ef6\u7684\u653b\u7565\u4fe1\u606f\u3002\r\n  \u79ef\u5206\u653b\u7565\uff1a\u4f7f\u7528\u6237\u4e86\u89e3\u5982\u4f55\u83b7\u5f97\u66f4\u591a\u79ef\u5206\u3002\r\n\u5e38\u89c1\u95ee\u9898\uff1a\u4f7f\u7528\u8f6f\u4ef6\u7ecf\u5e38\u9047\u5230\u7684\u95ee\u9898\u89e3\u7b54\u3002"});
    }

    /**
     * Returns the Image for imageFileNames[index], loading it from the /res/ resource folder on
     * the first request and from imageCache afterwards. For index 5 it loads /res/w05.png once,
     * and each later call returns that same object. The method is static synchronized, so it locks
     * on the class object: two threads asking for the same uncached index cannot both load it. On
     * any failure it prints the stack trace and returns null, caches nothing, and tries again on
     * the next call.
     */
    public static synchronized Image loadImage(int index) {
        // Starts as null so that the failure path returns null when nothing was found or created.
        Image image = null;
        // Adding 0 leaves the value unchanged, so the cache key equals the index: index 3 is
        // stored under key 3.
        int key = index + 0;

        // Hashtable compares Integer keys with equals, so a freshly boxed Integer finds an entry
        // stored under an earlier Integer of the same value.
        if ((image = (Image) imageCache.get(new Integer(key))) == null) {
            try {
                // Joins the folder with the indexed name: index 48 gives /res/wNA.png. An index
                // below 0 or above 48 throws ArrayIndexOutOfBoundsException here, inside the try,
                // so it is caught like a missing resource.
                image = Image.createImage(new StringBuffer("/res/").append(imageFileNames[index]).toString());
                // Stored only after createImage succeeds, so a failed load never leaves an entry
                // and a later call retries.
                imageCache.put(new Integer(key), image);
            } catch (Exception ex) {
                // Catches IOException from a missing or undecodable resource, as well as runtime
                // exceptions such as a bad index. Each is logged and the method falls through with
                // image still null.
                ex.printStackTrace();
            }
        }

        // Returns the cached or newly loaded image, or null after a failure, so callers must check
        // for null before drawing.
        return image;
    }

}
