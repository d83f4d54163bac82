/*
 * Turns XML text returned over the network into in-memory result objects for many kinds of query:
 * train timetables and station lists, flights, notes, scenes, news feeds, channel and game lists,
 * hotels, subway lines and transfers, weather, chat messages, ads, user records and a generic
 * paged list. Most parse methods create a new SourcePosition pull parser over a stream, walk its
 * start-tag, end-tag and text events, and store what they find in a public result field, which the
 * caller reads after the method returns. The String overloads first encode their text as UTF-8
 * bytes and pass it to a stream overload. Objects for the item currently being built are kept in
 * private fields, so two parses running on one instance at once would overwrite each other's
 * working objects. A few static helpers read raw streams, and two serializers write a user record
 * or a paged list back to XML.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * 将网络返回的XML内容解析为数据结构。
 * 解析器事件类型：1 文档结束，2 开始标记，3 结束标记，4 文本。
 */
final public class ResponseParser
{
    /**
     * 解析完成后的数据结构
     */
    // 天气预报解析
    private UserProfile weather = null;
    /**
     * Collection filled by parseWeather. The previous catalog is cleared and replaced at the start
     * of each call, so a caller that kept the old reference sees it cleared as well.
     */
    public Catalog weatherResult = null;
    /**
     * Slot number into weather.slots for the day whose attributes are being read. It is reset to 0
     * at each weather start tag and changed by a day element's d attribute, so dpart and npart
     * values land in the slot of the most recent day.
     */
    private int forecastIndex;
        
    // 列车时刻表搜索结果
    public TrainDetailList trainResult = null;
    /**
     * Train being assembled by parseTrainDetail. It is reset to null at the start of each call and
     * replaced at each traindetail start tag, so being non-null also tells the loop that a train
     * was read.
     */
    private TrainDetail trainDetail = null;
    /**
     * Stop being filled from one station element's attributes before it is appended to the current
     * train's stops.
     */
    private Entry station = null;
    
    // 列车时刻表中转搜索结果
    public TrainTransferList trainTransferResult = null;
    /**
     * Working object for one train element inside station2station; each one is added to
     * trainTransferResult as soon as its attributes are read.
     */
    private TrainTransfer transferTrain = null;
    
    // 车站列表搜索结果
    public StationList stationResult = null;
    /**
     * Working object for one train element inside the station root element read by
     * parseStationList.
     */
    private TextRecord stationItem = null;
    
    // 航班搜索结果
    public MenuModel flightResult = null;
    /**
     * Flight whose attributes were read at its start tag. While it is non-null, extend text
     * becomes its content; at the flight end tag it is added to flightResult and set back to null.
     */
    private Choice flightItem = null;
    
    // 记事列表
    public EntryList noteList = null;
    /**
     * Public result of the note parsers: parseNoteText and parseNote replace it with the single
     * note they read, while parseNoteList leaves it pointing at the last note of the list.
     */
    public Note note = null;
    
    // 情景列表
    public SceneList categories = null;
    /**
     * Rebuilt only when parse(InputStream, int) runs with type 1, just as categories is rebuilt
     * only with type 0.
     */
    public SceneList sceneList = null;
    /**
     * Scene being filled. It is created at each scene start tag and routed at its end tag
     * according to the requested scene type.
     */
    private Scene scene = null;
    /**
     * Set for scene type 2 to the last scene whose end tag was read; it is not cleared between
     * calls.
     */
    public Scene sceneDetail = null;
    
    // RSS新闻解析
    private TrainInfo rssArticle = null;
    /**
     * Article list produced by parseRssFeed and rebuilt on each call; rssArticle holds the article
     * in progress.
     */
    public RouteList rssFeed = null; 
    
    // 频道列表
    private ChannelEntry channelEntry = null;
    /**
     * Channel groups from parseChannel; each group is added when its channel end tag is read.
     */
    public ElementList2 channelList = null;
    /**
     * Group for the channel element currently open; item entries are added to it at their end
     * tags.
     */
    private ItemList4 channelGroup = null;
    
    // 地铁列表解析
    public ItemList subwayResult = null;
    /**
     * Subway line being filled by parseSubway from the text of its item's child elements.
     */
    private Detail subwayLine = null;
    
    // 地铁中转搜索
    public ItemGroup transferSearchResult = null;
    /**
     * Transfer option being filled by parseTransferSearch from the text of one item's child
     * elements.
     */
    private TagAttribute transferLine = null;
    
    // 游戏列表解析
    private GameItem gameItem = null;
    /**
     * Games from the last gamelist element. It is replaced when that start tag is seen, and set to
     * null after the document ends if a channellist was seen.
     */
    public RecordList gameList = null; 
    /**
     * Sub-channel in progress; it is added to channelCategory at its end tag and then reset to
     * null.
     */
    private SubChannel subChannel = null;
    /**
     * Channel category in progress. Its sub-channels are added to it, and it is added to
     * topChannels at the channel end tag.
     */
    private EntryList2 channelCategory = null;
    /**
     * Top-level channels. The list is cleared and replaced whenever a channellist start tag is
     * seen.
     */
    private ObjectList topChannels = null;
    
    // 酒店列表解析
    private ChannelConfig hotel = null;
    /**
     * Hotel list from parseHotelList; its index and length come from the list's currentpage and
     * totalpage attributes.
     */
    public NodeStack hotelList= null;
        
    // 聊天信息列表
    private Message2 message = null;
    /**
     * Chat messages from parseMessageList; its enabled flag follows the msglist more attribute.
     */
    public ViewList messageList = null;
    
    // adlist
    private AdItem adItem = null;
    /**
     * Ads from parseAdList, rebuilt on each call after the old list is cleared.
     */
    public ItemList3 adList = null;
    
    // 通用分页列表架构
    public ContactList listPage = null;
    /**
     * Item in progress for parseListPage; it is added to listPage and reset to null at each item
     * end tag.
     */
    private ListItem listItem = null;

    
    // 通用分页列表结构
    private static String tagList = "list";
    /**
     * Names used by parseListPage and serialize for the generic paged list: a list element with
     * page and totalpage attributes, and item children holding title, id, basic and extend.
     * tagListExtend and tagExtend hold the same string; the first is matched as a list attribute
     * and the second as an item child element.
     */
    private static String tagPage = "page";
    private static String tagTotalPage = "totalpage";
    private static String tagListExtend = "extend";
    private static String tagListItem = "item";
    private static String tagListTitle = "title";
    private static String tagListId = "id";
    private static String tagBasic = "basic";
    private static String tagExtend = "extend";
    
    /********************************************************
     * 天气预报XML文件 结构
     * 1.主根标记
     *   weather标记
     * 2.子根标记
     *   location标记
     *   current_conditions标记
     *   day_forecast标记 -- *day标记
     ********************************************************/
    private static String tagWeather = "weather";
    /**
     * Names in the weather feed, as parseWeather matches them. weather, loc, cc, dayf, day, dpart
     * and npart are element names; the others are attribute names on those elements.
     */
    private static String tagDistrictName = "dnam";
    private static String tagTime = "tm";
    private static String tagSunrise = "sunr";
    private static String tagSunset = "suns";
    private static String tagLocation = "loc";
    private static String tagCurrentCondition = "cc";
    private static String tagDayForecast = "dayf";
    private static String tagDay = "day";
    private static String tagDayPart = "dpart";
    private static String tagNightPart = "npart";
    private static String tagName = "name";
    private static String tagLastUpdate = "lsup";
    
    /**
     * Attributes of the cc element. icon, t, wind and hmid are also matched on dpart and npart.
     */
    private static String tagTemp = "tmp";
    private static String tagT = "t";
    private static String tagIcon = "icon";
    private static String tagBar = "bar";
    private static String tagWind = "wind";
    private static String tagHumidity = "hmid";
    private static String tagVisibility = "vis";

    /**
     * Attributes of day, dpart and npart; d selects the forecast slot that the other attributes
     * fill.
     */
    private static String tagUv = "uv";
    private static String tagD = "d";
    private static String tagDt = "dt";
    private static String tagHigh = "hi";
    private static String tagLow = "low";
    private static String tagBt = "bt";
    private static String tagPrecip = "ppcp";
    
    /********************************************************
    <traindetail>
        <train name="Z33" from="北京" to="上派" go-off="天津" come-in="南京" type="" 
        distance="1,463公里" arrive="16:52" leave="17:18" runtime="26分钟"  
        miles="50" price1="127" price2="3/4-52分钟" price3="30" price4="4-56分钟" >
            <station name="济南" arrive="00:10" leave="00:16" runtime="05分钟" miles="410" price1="4-18小时" price2="2-09小时" price3="4-14分钟" price4="2-05小时"/> 
            <station name="南京" arrive="00:46" leave="00:52" runtime="04分钟" miles="139" price1="1-09小时" price2="1-49分钟" price3="2-46小时" price4="0-57分钟"/> 
        </train>
    </traindetail>
    ********************************************************/
    private static String tagTrainDetail = "traindetail";
    /**
     * Element name for one stop inside a traindetail; parseStationList also matches it as its root
     * element.
     */
    private static String tagStation = "station";
    
    /********************************************************
    <station2station>
        <train name="K168" from="哈尔滨" to="广州" go-off="哈尔滨" come-in="北京" type="" 
        start="00:21" end="20:42" runtime="20:21" miles="2,296公里" 
        price1="上2小时" price2="下7小时" price3="上8小时" price4="上7小时" />
        <train name="G437" from="北京" to="广州" go-off="北京" come-in="广州" type="" 
        start="05:52" end="20:42" runtime="14:50" miles="2,296公里" 
        price1="951" price2="上0分钟" price3="下5小时" price4="上3小时" />
    </station2station>     
    ********************************************************/
    private static String tagStation2Station = "station2station";    
    /**
     * Attribute names shared by the train parsers. start and end are times in parseTrainTransfer
     * but station names in parseStationList, and from and to are also read on flight and
     * flightlist.
     */
    private static String tagTrain = "train";    
    private static String tagFrom = "from";  
    private static String tagTo = "to";  
    private static String tagGoOff = "go-off";  
    private static String tagComeIn = "come-in";  
    private static String tagType = "type"; 
    private static String tagDistance = "distance"; 
    private static String tagArrive = "arrive"; 
    private static String tagLeave = "leave"; 
    private static String tagRuntime = "runtime"; 
    private static String tagMiles = "miles";  
    private static String tagStart = "start"; 
    private static String tagEnd = "end";  
    private static String tagPrice1 = "price1"; 
    private static String tagPrice2 = "price2"; 
    private static String tagPrice3 = "price3"; 
    private static String tagPrice4 = "price4"; 
    
    /********************************************************
    <flightlist from="成都" to="北京" date="2012-01-04">
        <flight airways="南方航空" airline="CZ3051" model="M" schedule="L" 
        from="成都" to="北京" start="0934" end="1249" price="790" 
        tax="50+150" fromCity="成都" toCity="北京" />
          <extend>【特价】共出港航班总数：1个 | 航空运输电子客票行程单说明：本行程单仅作为旅客购票、报销凭证使用，如遗失或破损，不补发不退款。请按照公安部相关规定，妥善保管及提供身份证件。因航班取消、提前、延误或航班中断需签转、退票、变更的，均可凭此覆印件和有效身份证件在旅行社或机票代售点办理。</extend>
          <pricelist>经营者：航空公司：1.01%比例；保险费：1%比例；港建税：50元/人次</pricelist>
    </flightlist>
    
    ********************************************************/
    private static String tagFlightList = "flightlist";    
    /**
     * Names for the flight list. On flightlist, from and to become the list's name and caption; on
     * each flight they become the departure and arrival airports.
     */
    private static String tagFlight = "flight";    
    private static String tagPriceList = "pricelist";    
    private static String tagDate = "date";    
    private static String tagAirways = "airways";
    private static String tagAirline = "airline";
    private static String tagModel = "model";
    private static String tagSchedule = "schedule";
    private static String tagPrice = "price";
    private static String tagTax = "tax";
    private static String tagFromCity = "fromCity";
    private static String tagToCity = "toCity";

    
    /********************************************************
    记事列表
    <notelist page="1" topic="single">
        <note id="1" title="无题">
        </note>
        <note id="2" title="天天有惊喜">
        </note>
        <note id="3" title="无题">
        </note>
    </notelist>
    ********************************************************/
    private static String tagPhone = "phone";
    /**
     * Names shared by several parsers. tagPageNo and tagPage hold the same value. tagId is matched
     * as an attribute for notes, scenes and hotels but as an element in game lists.
     */
    private static String tagId = "id";
    private static String tagTitle = "title";
    private static String tagCount = "count";
    private static String tagPageNo = "page";
    private static String tagCurrentPage = "currentpage";
    private static String tagTotalPages = "totalpage";
    
    /**
     * Element and attribute names for notes and scenes; detail is read as an attribute of both
     * note and scene elements.
     */
    private static String tagNoteList = "notelist";
    private static String tagNote = "note";
    private static String tagDetail = "detail";
    private static String tagScene = "scene";
    private static String tagParentId = "parentId";
    private static String tagIsDetail = "isdetail";
    
    /********************************************************
    地铁列表
    <item>
    <line><![CDATA[上海轨道1号线]]></line>
    <description><![CDATA[(富锦路-莘庄)]]></description>
    <start><![CDATA[富锦路]]></start>
    <end><![CDATA[莘庄]]></end>
    <stations><![CDATA[富锦路-友谊路-铁力路-...-莘庄]]></stations>
    </item>
    ********************************************************/    
    private static String tagLine = "line";
    /**
     * Element names inside a subway item. tagStartStation and tagEndStation share values with
     * tagStart and tagEnd, but here they are matched as elements whose text is read.
     */
    private static String tagStations = "stations";
    private static String tagStartStation = "start";
    private static String tagEndStation = "end";
    
    /********************************************************
    地铁换乘
    <s2slist needtrans="1" start="苹果园" end="二七广场">
    <item>
    <lines1><![CDATA[1号线 至五路—天安门西]]></lines1> 
    <lines2><![CDATA[5号线 天安门东—北苑]]></lines2> 
    <count1>5</count1> 
    <count2>6</count2> 
    <transstation><![CDATA[天安门西-天安门东]]></transstation> 
    </item>
    <item>
    </item>
    </s2slist>
    ********************************************************/     
    private static String tagS2SList = "s2slist";    
    /**
     * Names for a subway transfer search: needtrans, start and end are attributes of s2slist, and
     * the others are child elements of each item.
     */
    private static String tagNeedTrans = "needtrans";
    private static String tagLines1 = "lines1";
    private static String tagLines2 = "lines2";
    private static String tagCount1 = "count1";
    private static String tagCount2 = "count2";
    private static String tagTransStation = "transstation";    
    
    /********************************************************
    RSS解析
    <author>上海(user01)</author>
    <pubDate>120106183000</pubDate>
    ********************************************************/     
    private static String tagAuthor = "author";
    /**
     * Element names inside news channel items; item and description are also matched by
     * parseSubway and parseChannel.
     */
    private static String tagPubDate = "pubDate";
    private static String tagLink = "link";
    private static String tagOriginLink = "originlink";
    private static String tagChannel = "channel";
    private static String tagItem = "item";
    private static String tagDescription = "description";
    
    /********************************************************
    游戏列表解析
    <game>
        <title><![CDATA[废弃医院:回忆]]></title>
        <pic type="5"><![CDATA[http://wap.example/icon/1.png]]></pic>
        <fee type="1"><![CDATA[3.00]]></fee>
        <size><![CDATA[1565]]></size>
        <score level="5"><![CDATA[87]]></score>
        <intro><![CDATA[游戏简介]]></intro>
        <link enable="1"><![CDATA[wap.example/game/1.jam]]></link>
        <id><![CDATA[1]]></id>
    </game>
    <subchannel name="图书" rootabr="4" num="0"  astab="/game/catalog/4" tab="/game/catalog/4-0">图书</subchannel>
    ********************************************************/     
    private static String tagChannelList = "channellist";    
    /**
     * Names in game and channel list responses; title, link, id and type are matched through the
     * shared constants declared earlier.
     */
    private static String tagGameList = "gamelist";
    private static String tagGame = "game";
    private static String tagIntro = "intro";
    private static String tagFee = "fee";
    private static String tagPic = "pic";
    private static String tagSize = "size";
    private static String tagScore = "score";
    private static String tagSubChannel = "subchannel";
    private static String tagLevel = "level";
    
    /********************************************************
    酒店列表
    <hotellist page="1" index="1" topic="single">
        <hotel id="1" name="酒店名称" addr="酒店地址" phone="" star="" room="2,6,100,117"></hotel>
    </hotellist>
    ********************************************************/
    private static String tagHotelList = "hotellist";    
    /**
     * Hotel element and attribute names. room holds comma-separated groups, and parseHotelList
     * splits each group on | into a room name, a breakfast value and prices.
     */
    private static String tagHotel = "hotel";
    private static String tagRoom = "room";
    private static String tagAddr = "addr";
    private static String tagStar = "star";
    private static String tagDes = "des";
    private static String tagCopyright = "copyright";
    
    /********************************************************
     <msglist more="1">
        <message>
            <from><![CDATA[user01]]></from>
            <to><![CDATA[user02]]></to>
            <created><![CDATA[2010-06-11 10:24:40]]></created>
            <content><![CDATA[can i ask you a question?]]></content>
        </message>
    </msglist>
     ********************************************************/
    private static String tagMsgList = "msglist";
    /**
     * msglist attribute and message child names. Here from and to are elements whose text is read,
     * unlike the train attributes with the same names.
     */
    private static String tagMore = "more";
    private static String tagMessage = "message";
    private static String tagMsgFrom = "from";
    private static String tagMsgTo = "to";
    private static String tagCreated = "created";
    private static String tagContent = "content";
    private static String tagMsgId = "id";
    private static String tagTs = "ts";
    
    /********************************************************
    <user>
        <username><![CDATA[user01]]></username>
        <password><![CDATA[]]></password>
        <lianghao><![CDATA[1000000000]]></lianghao>
        <nickname><![CDATA[nickname]]></nickname>
        <gender><![CDATA[M]]></gender>
        <city><![CDATA[beijing]]></city>
        <email><![CDATA[]]></email>
        <mobile><![CDATA[]]></mobile>
        <avatar><![CDATA[]]></avatar>
        <note><![CDATA[]]></note>
        <score><![CDATA[36]]></score>
        <birthday><![CDATA[]]></birthday>
        <regdate><![CDATA[2009-10-23]]></regdate>
        <id><![CDATA[]]></id>
        <level><![CDATA[1]]></level>
        <faith><![CDATA[]]></faith>
        <complete><![CDATA[]]></complete>
    </user>
    ********************************************************/
    private static String tagUser = "user";
    /**
     * Child element names of a user record. parseUser uses them to pick the field for the next
     * text, and userToXml writes the same names.
     */
    private static String tagUsername = "username";
    private static String tagPassword = "password";
    private static String tagLianghao = "lianghao";
    private static String tagNickname = "nickname";
    private static String tagUserId = "id";
    private static String tagGender = "gender";
    private static String tagCity = "city";
    private static String tagEmail = "email";
    private static String tagMobile = "mobile";
    private static String tagAvatar = "avatar";
    private static String tagUserNote = "note";
    private static String tagUserScore = "score";
    private static String tagRegDate = "regdate";
    private static String tagBirthday = "birthday";
    private static String tagUserLevel = "level";
    private static String tagFaith = "faith";
    private static String tagComplete = "complete";
    /**
     * Marker state for parseUser and parseAdList: an unrecognised start tag sets it, so text
     * inside that element matches no field.
     */
    private static String tagNull = "null";
    
    /********************************************************
    <?xml version="1.0" encoding="UTF-8"?>
    <root msg="User authentication is incorrect for loginname user01" error="1"/>
    <?xml version="1.0" encoding="UTF-8"?>
    <root msg="成功" id="101" error="0"/>
    ********************************************************/
    public String resultMessage;
    
    /**
     * 广告指令
     */
    private static String tagAdList = "adlist";
    /**
     * Names for ad lists. ts is an adlist attribute that is read but not kept; the rest are child
     * elements of each ad.
     */
    private static String tagAdTs = "ts";
    private static String tagAd = "ad";
    private static String tagAdTitle = "title";
    private static String tagAdType = "type";
    private static String tagAdId = "id";
    private static String tagAdLid = "lid";
    private static String tagAdLink = "link";
    private static String tagAdPicLink = "piclink";
    private static String tagAdContent = "content";
    
    
    /**
     * 解析列车时刻表
     */
    public final boolean parseTrainDetail(String textData) throws IOException, WmlException {
        // Null or empty text returns false without touching trainResult. Any other text is encoded
        // as UTF-8 bytes and parsed by the stream overload, whose result and exceptions pass
        // through unchanged.
        if (textData == null || textData.length() == 0)
            return false;
        
        // The second length check repeats the guard above, so in is always assigned here. UTF-8 is
        // a charset every Java platform must support, so the catch branch does not run in
        // practice.
        InputStream in = null;
        if (textData != null && textData.length() > 0) {
            try {
                in = new ByteArrayInputStream(textData.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return parseTrainDetail(in);
    }
    /**
     * Reads consecutive traindetail elements into a fresh trainResult, one TrainDetail per element
     * with its station children as stops. Each pass expects to stand on a start tag, reads its
     * attributes and children, then moves to the next tag and continues only if that tag is
     * another traindetail. Returns true whenever parsing ends without an exception, even if no
     * train was added.
     */
    private boolean parseTrainDetail(InputStream content) throws IOException, WmlException {
        // clear is called on the previous list before the field is replaced, so it also acts on
        // any reference a caller kept to that list.
        if (trainResult != null)
            trainResult.clear();
        trainResult = null;
        trainDetail = null;
        trainResult = new TrainDetailList();
        
        // A new parser is made on each call, so no parser position carries over between calls;
        // only the result fields and working fields persist.
        SourcePosition parser = new SourcePosition();
        try {
            // setInput is first tried with a null encoding; if that throws WmlException, the same
            // stream is handed over again with UTF-8 named.
            parser.setInput(content, null);
        } catch (WmlException e) {
            parser.setInput(content, "UTF-8");
        }
        int eventType;

        // Moves to the first tag of the document; the loop below then demands a start tag there.
        eventType = parser.nextTag();
        while (true) {
            // require(2, null, null) demands a start tag (2) of any name. It runs on every pass,
            // including passes begun at a sibling traindetail.
            parser.require(2, null, null);
            String tag = parser.name;
            // A root with another name skips attribute and child reading. Because trainDetail is
            // still null from the reset above, nothing is added before the next tag is checked.
            if (tag.equals(tagTrainDetail)) {
                // Basic information will be there
                trainDetail = new TrainDetail();
                // Attributes are matched by name in any order, and unknown names are ignored.
                // price1 to price4 go to hardSeat, softSeat, hardSleeper and softSleeper in that
                // order, and the train-level miles value is read and dropped.
                int count = parser.attributeCount;
                for (int i = 0; i < count; i++) {
                    if (parser.getAttributeName(i).equals(tagName)) {
                        trainDetail.trainNo = parser.getAttributeValue(i);
                    } else if (parser.getAttributeName(i).equals(tagFrom)) {
                        trainDetail.startStation = parser.getAttributeValue(i);
                    } else if (parser.getAttributeName(i).equals(tagTo)) {
                        trainDetail.endStation = parser.getAttributeValue(i);
                    } else if (parser.getAttributeName(i).equals(tagGoOff)) {
                        trainDetail.departTime = parser.getAttributeValue(i);
                    } else if (parser.getAttributeName(i).equals(tagComeIn)) {
                        trainDetail.arriveTime = parser.getAttributeValue(i);
                    } else if (parser.getAttributeName(i).equals(tagType)) {
                        trainDetail.trainType = parser.getAttributeValue(i);
                    } else if (parser.getAttributeName(i).equals(tagDistance)) {
                        trainDetail.distance = parser.getAttributeValue(i);
                    } else if (parser.getAttributeName(i).equals(tagPrice1)) {
                        trainDetail.hardSeat = parser.getAttributeValue(i);
                    } else if (parser.getAttributeName(i).equals(tagPrice2)) {
                        trainDetail.softSeat = parser.getAttributeValue(i);
                    } else if (parser.getAttributeName(i).equals(tagPrice3)) {
                        trainDetail.hardSleeper = parser.getAttributeValue(i);
                    } else if (parser.getAttributeName(i).equals(tagPrice4)) {
                        trainDetail.softSleeper = parser.getAttributeValue(i);
                    } else if (parser.getAttributeName(i).equals(tagMiles)) {
                        // Ignore
                        parser.getAttributeValue(i);
                    } else if (parser.getAttributeName(i).equals(tagRuntime)) {
                        trainDetail.duration = parser.getAttributeValue(i);
                    }
                }
                // Child start tags are read until nextTag returns an end tag (3); once every child
                // has been consumed, that end tag is the traindetail's own close tag.
                trainDetail.stops = new ItemList6();
                while (parser.nextTag() != 3) {
                    parser.require(2, null, null);
                    tag = parser.name;
                    if (tag.equals(tagStation)) {
                        // Each station element gets a new Entry, so no two stops share an object.
                        station = null;
                        station = new Entry();
                        
                        count = parser.attributeCount;
                        for (int i = 0; i < count; i++) {
                            if (parser.getAttributeName(i).equals(tagName)) {
                                station.station = parser.getAttributeValue(i);
                            } else if (parser.getAttributeName(i).equals(tagArrive)) {
                                station.arriveTime = parser.getAttributeValue(i);
                            } else if (parser.getAttributeName(i).equals(tagLeave)) {
                                station.departTime = parser.getAttributeValue(i);
                            } else if (parser.getAttributeName(i).equals(tagRuntime)) {
                                station.duration = parser.getAttributeValue(i);
                            } else if (parser.getAttributeName(i).equals(tagMiles)) {
                                // Per-stop miles is kept as the stop's distance, unlike the
                                // train-level miles attribute.
                                station.distance = parser.getAttributeValue(i);
                            } else if (parser.getAttributeName(i).equals(tagPrice1)) {
                                station.hardSeat = parser.getAttributeValue(i);
                            } else if (parser.getAttributeName(i).equals(tagPrice2)) {
                                station.softSeat = parser.getAttributeValue(i);
                            } else if (parser.getAttributeName(i).equals(tagPrice3)) {
                                station.hardSleeper = parser.getAttributeValue(i);
                            } else if (parser.getAttributeName(i).equals(tagPrice4)) {
                                station.softSleeper = parser.getAttributeValue(i);
                            }
                        }
                        // The stop is appended even when none of its attributes matched.
                        trainDetail.stops.add(station);
                    }
                    // skipSubTree is followed by require(3, null, tag), which demands the end tag
                    // of this same child, so the next nextTag reaches the following sibling.
                    parser.skipSubTree();
                    parser.require(3, null, tag);
                }
            }
            // trainDetail holds the train just read, and it is added only after all of its stops
            // are complete.
            if (trainDetail != null)
                trainResult.add(trainDetail);
            
            // Kill the outer trainDetail tag
            parser.nextTag();
            // After the close tag, the next tag decides what happens: a sibling traindetail start
            // tag runs another pass, and any other tag, such as the parent's end tag, ends the
            // loop.
            if (!tagTrainDetail.equals(parser.name)) {
                break;
            }
        }
        
        // True is returned however many trains were added; the caller reads trainResult, which may
        // be empty.
        return true;
    }
    
    /**
     * 解析站到站列车查询
     */
    public final boolean parseTrainTransfer(String textData) throws IOException, WmlException {
        // Same wrapping as the other String overloads: null or empty input gives false, and any
        // other text is parsed as UTF-8 bytes.
        if (textData == null || textData.length() == 0)
            return false;
        
        InputStream in = null;
        if (textData != null && textData.length() > 0) {
            try {
                in = new ByteArrayInputStream(textData.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return parseTrainTransfer(in);
    }
    /**
     * Searches for a station2station element and turns each train child into a TrainTransfer in a
     * fresh trainTransferResult. Returns true as soon as that element closes. Returns false if a
     * tag named html comes first, or if the document ends without such an element.
     */
    private boolean parseTrainTransfer(InputStream content) throws IOException, WmlException {
        // The old list is cleared and replaced, so only trains from this response are listed.
        if (trainTransferResult != null)
            trainTransferResult.clear();
        trainTransferResult = null;
        trainTransferResult = new TrainTransferList();
        
        SourcePosition parser = new SourcePosition();
        try {
            parser.setInput(content, null);
        } catch (WmlException e) {
            parser.setInput(content, "UTF-8");
        }
        int eventType;

        eventType = parser.nextTag();
        // The first tag must be a start tag; the search loop then walks events until
        // station2station is found.
        parser.require(2, null, null);
        while (true) {
            String tag = parser.name;
            // Only station2station opens the train list, and its children are read directly from
            // here. Any wrapper element around it is stepped over by the else branch.
            if (tagStation2Station.equals(tag)) {
                while (parser.nextTag() != 3) {
                    parser.require(2, null, null);
                    tag = parser.name;
                    if (tag.equals(tagTrain)) {
                        transferTrain = new TrainTransfer();
                        
                        // go-off and come-in become departStation and arriveStation, and start and
                        // end become departTime and arriveTime. from and to become the start and
                        // end stations.
                        int count = parser.attributeCount;
                        for (int i = 0; i < count; i++) {
                            if (parser.getAttributeName(i).equals(tagName)) {
                                transferTrain.trainNo = parser.getAttributeValue(i);
                            } else if (parser.getAttributeName(i).equals(tagGoOff)) {
                                transferTrain.departStation = parser.getAttributeValue(i);
                            } else if (parser.getAttributeName(i).equals(tagComeIn)) {
                                transferTrain.arriveStation = parser.getAttributeValue(i);
                            } else if (parser.getAttributeName(i).equals(tagRuntime)) {
                                transferTrain.duration = parser.getAttributeValue(i);
                            } else if (parser.getAttributeName(i).equals(tagStart)) {
                                transferTrain.departTime = parser.getAttributeValue(i);
                            } else if (parser.getAttributeName(i).equals(tagEnd)) {
                                transferTrain.arriveTime = parser.getAttributeValue(i);
                            } else if (parser.getAttributeName(i).equals(tagPrice1)) {
                                transferTrain.hardSeat = parser.getAttributeValue(i);
                            } else if (parser.getAttributeName(i).equals(tagPrice2)) {
                                transferTrain.softSeat = parser.getAttributeValue(i);
                            } else if (parser.getAttributeName(i).equals(tagPrice3)) {
                                transferTrain.hardSleeper = parser.getAttributeValue(i);
                            } else if (parser.getAttributeName(i).equals(tagPrice4)) {
                                transferTrain.softSleeper = parser.getAttributeValue(i);
                            } else if (parser.getAttributeName(i).equals(tagFrom)) {
                                transferTrain.startStation = parser.getAttributeValue(i);
                            } else if (parser.getAttributeName(i).equals(tagTo)) {
                                transferTrain.endStation = parser.getAttributeValue(i);
                            } else if (parser.getAttributeName(i).equals(tagType)) {
                                transferTrain.trainType = parser.getAttributeValue(i);
                            }
                        }
                        // Each train is added as soon as its attributes are read, before its
                        // subtree is skipped.
                        trainTransferResult.add(transferTrain);
                    }
                    // As in parseTrainDetail, skipSubTree followed by require(3, null, tag) leaves
                    // the parser on this child's end tag, so the next nextTag reaches the
                    // following child.
                    parser.skipSubTree();
                    parser.require(3, null, tag);
                }
                // Returns right after station2station closes; any content after it is not read.
                return true;
            } else {
                tag = parser.name;
                // A tag named html ends the search with false. The comparison is done in lower
                // case, so HTML and Html also match, and the null check guards against events
                // whose name is null.
                if (tag != null && tag.toLowerCase().compareTo("html") == 0)
                    return false;
                
                // Otherwise one event is stepped with next() rather than nextTag(), so text and
                // end tags are visited too. End of document (1) leaves the loop and returns false.
                eventType = parser.next();
                if (eventType == 1) {
                    break;  
                }
            }
        }
        
        return false;
    }

    
    /**
     * 解析车站列表接口
     */
    public final boolean parseStationList(String textData) throws IOException, WmlException {
        // Null or empty text gives false; any other text is encoded as UTF-8 and read by the
        // stream overload.
        if (textData == null || textData.length() == 0)
            return false;
        
        InputStream in = null;
        if (textData != null && textData.length() > 0) {
            try {
                in = new ByteArrayInputStream(textData.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return parseStationList(in);
    }
    /**
     * Finds the first element named station and reads each train child's attributes into a
     * TextRecord in a fresh stationResult. Returns true once that element closes. Returns false on
     * an html tag or at end of document.
     */
    private boolean parseStationList(InputStream content) throws IOException, WmlException {
        if (stationResult != null)
            stationResult.clear();
        stationResult = null;
        stationResult = new StationList();
        
        SourcePosition parser = new SourcePosition();
        try {
            parser.setInput(content, null);
        } catch (WmlException e) {
            parser.setInput(content, "UTF-8");
        }
        int eventType;

        eventType = parser.nextTag();
        parser.require(2, null, null);
        while (true) {
            String tag = parser.name;
            // The root here is a station element, the same name traindetail uses for its stops.
            if (tagStation.equals(tag)) {
                while (parser.nextTag() != 3) {
                    parser.require(2, null, null);
                    tag = parser.name;
                    if (tag.equals(tagTrain)) {
                        stationItem = new TextRecord();
                        
                        // name, arrive, leave and type are read as for the other train parsers,
                        // but here start and end give the start and end stations rather than
                        // times.
                        int count = parser.attributeCount;
                        for (int i = 0; i < count; i++) {
                            if (parser.getAttributeName(i).equals(tagName)) {
                                stationItem.trainNo = parser.getAttributeValue(i);
                            } else if (parser.getAttributeName(i).equals(tagArrive)) {
                                stationItem.arriveTime = parser.getAttributeValue(i);
                            } else if (parser.getAttributeName(i).equals(tagLeave)) {
                                stationItem.departTime = parser.getAttributeValue(i);
                            } else if (parser.getAttributeName(i).equals(tagStart)) {
                                stationItem.startStation = parser.getAttributeValue(i);
                            } else if (parser.getAttributeName(i).equals(tagEnd)) {
                                stationItem.endStation = parser.getAttributeValue(i);
                            } else if (parser.getAttributeName(i).equals(tagType)) {
                                stationItem.trainType = parser.getAttributeValue(i);
                            }
                        }
                        // Records are added through addStation as soon as their attributes are
                        // read; children other than train are skipped without creating a record.
                        stationResult.addStation(stationItem);
                    }
                    parser.skipSubTree();
                    parser.require(3, null, tag);
                }
                return true;
            } else {
                tag = parser.name;
                // Same html and end-of-document exits as the other searching parsers.
                if (tag != null && tag.toLowerCase().compareTo("html") == 0)
                    return false;
                
                eventType = parser.next();
                if (eventType == 1) {
                    break;  
                }
            }
        }
        
        return false;
    }

    /**
     * 解析航班列表
     */
    public final boolean parseFlightListXml(String textData) throws WmlException, IOException {
        // Wraps the text as UTF-8 bytes and calls parseFlightList; null or empty text returns
        // false.
        if (textData == null || textData.length() == 0)
            return false;
        
        InputStream in = null;
        if (textData != null && textData.length() > 0) {
            try {
                in = new ByteArrayInputStream(textData.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return parseFlightList(in);
    }
    /**
     * Once flightlist is found, events are read with next() to the end of the document rather than
     * only to the flightlist close tag. Start tags supply list and flight attributes and set a
     * text state, flight end tags finish flights, and text events fill the extend and pricelist
     * values.
     */
    public final boolean parseFlightList(InputStream content) throws IOException, WmlException {
        // flightResult is replaced without calling clear on the old model, so a caller holding the
        // previous model keeps its items.
        flightResult = null;
        flightResult = new MenuModel();
        
        SourcePosition parser = new SourcePosition();
        try {
            parser.setInput(content, null);
        } catch (WmlException e) {
            parser.setInput(content, "UTF-8");
        }
        int eventType;
        String tag;
        // state records whether the latest recognised start tag was extend or pricelist, so the
        // next text event can be routed to the right field.
        String state = "";

        eventType = parser.nextTag();
        parser.require(2, null, null);
        while (true) {
            tag = parser.name;
            if (tagFlightList.equals(tag)) {
                // Same with eventType
                eventType = parser.eventType;
                // Loops until end of document (1); the first pass sees the flightlist start tag
                // itself.
                while (eventType != 1) 
                {
                    tag = parser.name;
                    if (eventType == 2) 
                    {
                        if (tag.equals(tagFlightList)) {
                            // Get the attributes of flightlist
                            int count = parser.attributeCount;
                            // On flightlist, price and date are read and dropped, and from and to
                            // become the list's name and caption.
                            for (int i = 0; i < count; i++) {
                                if (parser.getAttributeName(i).equals(tagPrice)) {
                                    // Ignore
                                    parser.getAttributeValue(i);
                                } else if (parser.getAttributeName(i).equals(tagFrom)) {
                                    flightResult.name = parser.getAttributeValue(i);
                                } else if (parser.getAttributeName(i).equals(tagTo)) {
                                    flightResult.caption = parser.getAttributeValue(i);
                                } else if (parser.getAttributeName(i).equals(tagDate)) {
                                    // Ignore
                                    parser.getAttributeValue(i);
								}
                            }
                        } else if (tag.equals(tagFlight)) {
                            // Each flight start tag begins a new Choice, whose fields come
                            // entirely from attributes.
                            flightItem = null;
                            flightItem = new Choice();
                            
                            // Get the attributes of flight
                            int count = parser.attributeCount;
                            for (int i = 0; i < count; i++) {
                                if (parser.getAttributeName(i).equals(tagAirways)) {
                                    flightItem.airline = parser.getAttributeValue(i);
                                } else if (parser.getAttributeName(i).equals(tagAirline)) {
                                    flightItem.flightNo = parser.getAttributeValue(i);
                                } else if (parser.getAttributeName(i).equals(tagModel)) {
                                    flightItem.aircraft = parser.getAttributeValue(i);
                                } else if (parser.getAttributeName(i).equals(tagStart)) {
                                    flightItem.departTime = parser.getAttributeValue(i);
                                } else if (parser.getAttributeName(i).equals(tagEnd)) {
                                    flightItem.arriveTime = parser.getAttributeValue(i);
                                } else if (parser.getAttributeName(i).equals(tagFrom)) {
                                    flightItem.departAirport = parser.getAttributeValue(i);
                                } else if (parser.getAttributeName(i).equals(tagTo)) {
                                    flightItem.arriveAirport = parser.getAttributeValue(i);
                                } else if (parser.getAttributeName(i).equals(tagSchedule)) {
                                    flightItem.schedule = parser.getAttributeValue(i);
                                } else if (parser.getAttributeName(i).equals(tagPrice)) {
                                    flightItem.price = parser.getAttributeValue(i);
                                } else if (parser.getAttributeName(i).equals(tagTax)) {
                                    flightItem.tax = parser.getAttributeValue(i);
                                } else if (parser.getAttributeName(i).equals(tagDate)) {
                                    // Ignore
                                    parser.getAttributeValue(i);
								} else if (parser.getAttributeName(i).equals(tagFromCity)) {
                                    flightItem.fromCity = parser.getAttributeValue(i);
                                } else if (parser.getAttributeName(i).equals(tagToCity)) {
                                    flightItem.toCity = parser.getAttributeValue(i);
                                }
                            }
                        } else if (tag.equals(tagExtend)) {
                            // extend text is stored on the current flight, so it is kept only when
                            // extend sits between a flight's start and end tags.
                            state = tagExtend;
                        } else if (tag.equals(tagPriceList)) {
                            state = tagPriceList;
                        } else {
                            // Any other start tag clears the state, so text inside an unrelated
                            // element is not taken as extend or pricelist text.
                            state = "";
                        }
                    } 
                    else if (eventType == 3) 
                    {
                        // At a flight end tag the item is added and flightItem is reset to null,
                        // which also stops later extend text from being attached to it.
                        if (tag.equals(tagFlight)) {
                        	flightResult.addItem(flightItem);
                            flightItem = null;
                        } 
                    } 
                    else if (eventType == 4) 
                    {
                        // Which field receives this text depends on state and, for extend, on
                        // whether a flight is open.
                        String value = parser.getText();
                        if (state.equals(tagExtend) && flightItem != null) {
                            flightItem.content = value;
                        } else if (state.equals(tagPriceList) && flightResult != null) {
                        	// pricelist text becomes the footer of the whole list. flightResult is
                        	// set at the top of this method and never set to null here, so this
                        	// test always passes.
                        	flightResult.footer = value;
                        }
                    }
                    eventType = parser.next();
                }
                // True after the whole document was read; an empty flightlist still gives true,
                // with no items.
                return true;
            } else {
                // Same html and end-of-document exits as the other searching parsers.
                tag = parser.name;
                if (tag != null && tag.toLowerCase().compareTo("html") == 0)
                    return false;
                
                eventType = parser.next();
                if (eventType == 1) {
                    break;  
                }
            }
        }

        return false;
    }

    /**
     * 解析记事列表接口
     */
    public final boolean parseNoteList(InputStream content) throws IOException, WmlException {
        // Reads the first notelist element into a fresh noteList and each note child into a Note
        // carrying its id and title attributes. Returns true when notelist closes. Returns false
        // on an html tag or at end of document.
        noteList = null;
        noteList = new EntryList();
        
        SourcePosition parser = new SourcePosition();
        try {
            parser.setInput(content, null);
        } catch (WmlException e) {
            parser.setInput(content, "UTF-8");
        }
        int eventType;

        eventType = parser.nextTag();
        parser.require(2, null, null);
        while (true) {
            String tag = parser.name;
            if (tagNoteList.equals(tag)) {
                // Get the attributes of notelist
                int count = parser.attributeCount;
                for (int i = 0; i < count; i++) {
                    // count is stored in topIndex and page in focusIndex. For example, count="12"
                    // gives 12, while count="x" falls back to 1.
                    if (parser.getAttributeName(i).equals(tagCount)) {
                        try {
                            noteList.topIndex = Integer.parseInt(parser.getAttributeValue(i));
                        } catch (NumberFormatException e) {
                            noteList.topIndex = 1;
                        }
                    } else if (parser.getAttributeName(i).equals(tagPageNo)) {
                        try {
                            noteList.focusIndex = Integer.parseInt(parser.getAttributeValue(i));
                        } catch (NumberFormatException e) {
                            noteList.focusIndex = 1;
                        }
                    }
                }
                // Children are read until notelist's own end tag; only note elements produce
                // entries, and other children are skipped together with their content.
                while (parser.nextTag() != 3) {
                    parser.require(2, null, null);
                    tag = parser.name;
                    if (tag.equals(tagNote)) {
                        // Each note element creates a new Note, so the public note field ends up
                        // pointing at the last note added.
                        note = null;
                        note = new Note();
                        
                        count = parser.attributeCount;
                        for (int i = 0; i < count; i++) {
                            if (parser.getAttributeName(i).equals(tagId)) {
                                note.id = parser.getAttributeValue(i);
                            } else if (parser.getAttributeName(i).equals(tagTitle)) {
                                note.title = parser.getAttributeValue(i);
                            }
                        }
                        // The note is added even if it has no id or title attribute.
                        noteList.addEntry(note);
                    }
                    parser.skipSubTree();
                    parser.require(3, null, tag);
                }
                return true;
            } else {
                tag = parser.name;
                if (tag != null && tag.toLowerCase().compareTo("html") == 0)
                    return false;
                
                eventType = parser.next();
                if (eventType == 1) {
                    break;  
                }
            }
        }
        return false;
    }
    
    /**
     * 解析记事标签接口
     */
    public final boolean parseNoteText(String path) throws WmlException, IOException 
    {
        // Parses one note element from the given XML text into a new public note, filling id,
        // title and detail from its attributes. found is set inside the attribute loop, so the
        // method returns true only if the element had at least one attribute. An element <note/>
        // yields false even though note was replaced.
        boolean found = false;
        // Null or empty input returns false before note is replaced, leaving the previous note in
        // place.
        if (path == null || path.length() == 0)
            return false;
  
        // Unlike the other String overloads, this encoding call is not wrapped in a try, so an
        // UnsupportedEncodingException, which is an IOException, would leave through the throws
        // clause.
        InputStream in = new ByteArrayInputStream(path.getBytes("UTF-8"));
            
        {
        	note = null;
            note = new Note();
            
            SourcePosition parser = new SourcePosition();
            try {
                parser.setInput(in, null);
            } catch (WmlException e) {
                parser.setInput(in, "UTF-8");
            }
            int eventType;

            eventType = parser.nextTag();
            parser.require(2, null, null);
            while (true) {
                String tag = parser.name;
                // Only the first element named note is read, and its children are never visited
                // because the method returns right after its attributes.
                if (tagNote.equals(tag)) {
                    // Basic information will be there
                    int count = parser.attributeCount;
                    for (int i = 0; i < count; i++) {
                        if (parser.getAttributeName(i).equals(tagId)) {
                            note.id = parser.getAttributeValue(i);
                        } else if (parser.getAttributeName(i).equals(tagTitle)) {
                            note.title = parser.getAttributeValue(i);
                        } else if (parser.getAttributeName(i).equals(tagDetail)) {
                            note.detail = parser.getAttributeValue(i);
                        }
                        found = true;
                    }
                    return found;
                } else {
                    tag = parser.name;
                    // Same html and end-of-document exits as the other searching parsers.
                    if (tag != null && tag.toLowerCase().compareTo("html") == 0)
                        return false;
                    
                    eventType = parser.next();
                    if (eventType == 1) {
                        break;  
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * 解析记事标签接口
     */
    public final boolean parseNote(InputStream in) throws IOException, WmlException 
    {
    	// Reads one framed packet from the stream: 3 type bytes, which are read and ignored; 16
    	// bytes holding the payload length as decimal text; then that many payload bytes, which
    	// are parsed as XML. The loop body runs once, with i equal to 0. The first note element's
    	// id, title and detail attributes fill a new public note, and true is returned after the
    	// stream is closed.
    	for (int i = 0; i < 1; i++)
        {
        	// 读取3个字节类型
        	byte[] itemType = new byte[3];
        	in.read(itemType, 0, itemType.length);

        	// 读取16个字节长度
        	int length;
        	byte[] lenBuf = new byte[16];
        	// The 16 length bytes become a String in the platform default charset and are parsed
        	// as an int, so they must be plain digits. 0000000000000042 gives 42, while spaces or
        	// other characters make parseInt fail and the method return false.
        	in.read(lenBuf, 0, lenBuf.length);
        	try {
				length = Integer.parseInt(new String(lenBuf));
			} catch (NumberFormatException e) {
				return false; // 长度无效
			}
			
    		// 读取内容
    		byte[] content = readContent(in, length);
    		// readContent gives null for a negative length or for a stream that ends before length
    		// bytes; either case returns false with the stream still open.
    		if (content == null)
    			return false;
    	        	
	    	if (i == 0)
	        {
	            ByteArrayInputStream inData = new ByteArrayInputStream(content);
	            	                
	            // note is replaced only after the payload was read in full, so a frame that fails
	            // leaves the previous note untouched.
	            note = null;
	            note = new Note();
	            
	            SourcePosition parser = new SourcePosition();
	            try {
	                parser.setInput(inData, null);
	            } catch (WmlException e) {
	                parser.setInput(inData, "UTF-8");
	            }
	            int eventType2;
	
	            eventType2 = parser.nextTag();
	            parser.require(2, null, null);
	            while (true) {
	                String tag = parser.name;
	                // The attributes of the first note element are copied, then break leaves the
	                // search without reading further. A document with no note element returns
	                // false.
	                if (tagNote.equals(tag)) {
	                    // Basic information will be there
	                    int count = parser.attributeCount;
	                    for (int j = 0; j < count; j++) {
	                        if (parser.getAttributeName(j).equals(tagId)) {
	                            note.id = parser.getAttributeValue(j);
	                        } else if (parser.getAttributeName(j).equals(tagTitle)) {
	                            note.title = parser.getAttributeValue(j);
	                        } else if (parser.getAttributeName(j).equals(tagDetail)) {
	                            note.detail = parser.getAttributeValue(j);
	                        }
	                    }
	                    break;
	                } else {
	                    tag = parser.name;
	                    if (tag != null && tag.toLowerCase().compareTo("html") == 0)
	                        return false;
	                    
	                    eventType2 = parser.next();
	                    if (eventType2 == 1) {
	                        return false;  
	                    }
	                }
	            }
	        }
        }

    	
        // Only the path that found a note reaches this close; the early returns leave the caller's
        // stream open.
        in.close();
        return true;
    }

    
    /**
     * 解析情景列表接口
     */
    public final boolean parse(InputStream in, int sceneType) throws IOException, WmlException {
        // sceneType selects both the framing and the result field. Type 0 reads a framed packet
        // into a fresh categories list, type 2 reads a framed packet into sceneDetail, and type 1
        // reads the stream itself as XML into a fresh sceneList. Scenes are built from attributes
        // at scene start tags and stored at their end tags, and the stream is closed once the
        // document ends.
        int eventType;

        SourcePosition parser = new SourcePosition();
        
        if (sceneType == 0 || sceneType == 2)
        {
            // Only type 0 rebuilds categories; type 2 shares the framed reading but leaves
            // categories as it was.
            if (sceneType == 0) 
            {
	        	categories = null;
	            categories = new SceneList();
            }
            
	        // 读取带长度头的数据包
        	int total = 0;
        	{
	        	// 读取3个字节类型
	        	byte[] itemType = new byte[3];
	        	// Same 3-byte type and 16-digit length header as parseNote. A bad length or a
	        	// short payload returns false before the parser receives any input.
	        	in.read(itemType, 0, itemType.length);
	
	        	// 读取16个字节长度
	        	int length;
	        	byte[] lenBuf = new byte[16];
	        	in.read(lenBuf, 0, lenBuf.length);
	        	try {
					length = Integer.parseInt(new String(lenBuf));
				} catch (NumberFormatException e) {
					return false; // 长度无效
				}
				
	    		// 读取内容
	    		byte[] content = readContent(in, length);
	    		if (content == null)
	    			return false;
	    		
	    		// The parser reads the buffered payload, not the original stream, so any bytes
	    		// after the frame stay unread.
	    		ByteArrayInputStream inData = new ByteArrayInputStream(content);
        		try {
	                parser.setInput(inData, null);
	            } catch (WmlException e) {
	                parser.setInput(inData, "UTF-8");
	            }
        	}
        }
        else if (sceneType == 1) 
        {
            sceneList = null;
            sceneList = new SceneList();
            
            try {
                // For type 1 the whole stream is XML, with no header.
                parser.setInput(in, null);
            } catch (WmlException e) {
                parser.setInput(in, "UTF-8");
            }
        }

        // Skip the package tag
        eventType = parser.nextTag();
        // The first tag must be a start tag; the loop then walks every event with next() up to end
        // of document.
        parser.require(2, null, null);

        eventType = parser.eventType;
        while (eventType != 1) 
        {
            String tag = parser.name;
            if (eventType == 2) 
            {
            	// Scene data is read only from attributes; child elements and text are ignored.
            	if (tag.equals(tagScene)) 
        		{
	              	scene = null;
	                scene = new Scene();

            		// Get the attributes of Scene
	                int count = parser.attributeCount;
	                for (int i = 0; i < count; i++) {
	                    if (parser.getAttributeName(i).equals(tagId)) {
	                        scene.id = parser.getAttributeValue(i);
	                    } else if (parser.getAttributeName(i).equals(tagName)) {
	                    	scene.name = parser.getAttributeValue(i);
	                    } else if (parser.getAttributeName(i).equals(tagType)) {
	                    	scene.type = parser.getAttributeValue(i);
	                    } else if (parser.getAttributeName(i).equals(tagParentId)) {
	                    	scene.parentId = parser.getAttributeValue(i);
	                    } else if (parser.getAttributeName(i).equals(tagDetail)) {
	                    	scene.detail = parser.getAttributeValue(i);
	                    } else if (parser.getAttributeName(i).equals(tagIsDetail)) {
	                        // isdetail is stored as the integer level; a value that is not a
	                        // number becomes 1.
	                        try {
	                        	scene.level = Integer.parseInt(parser.getAttributeValue(i));
	                        } catch (NumberFormatException e) {
	                        	scene.level = 1;
	                        }
	                     }
	                }
            	}
            }
            else if (eventType == 3) 
            {
        		if (tag.equals(tagScene)) {
        			// Routing happens at the end tag, so every scene element is stored when it
        			// closes, using whichever Scene object was created last.
        			if (sceneType == 0) {
                		categories.addItem(scene);
        			} else if (sceneType == 1) {
        				sceneList.addItem(scene);
        			} else if (sceneType == 2) {
        				// For detail requests each closing scene overwrites sceneDetail, so the
        				// last one in the document is kept.
        				sceneDetail = scene;
        			}
        		}
            }         	
            eventType = parser.next();
        }

        
        // Close the stream
        in.close();
        return true;
    }
    

    /**
     * 解析RSS新闻
     */
    public final boolean parseRssFeed(InputStream content) throws IOException, WmlException {
        // Finds the first channel element, then reads events to the end of the document. Each item
        // start tag opens a new article, the start tag of a known child sets the state, and the
        // next text event is stored in the field that state names. Returns true once a channel was
        // found and the document ends; returns false on an html tag or if there is no channel.
        rssFeed = null;
        rssFeed = new RouteList();
        
        SourcePosition parser = new SourcePosition();
        try {
            parser.setInput(content, null);
        } catch (WmlException e) {
            parser.setInput(content, "UTF-8");
        }
        int eventType;
        String tag;
        String state = "";

        eventType = parser.nextTag();
        parser.require(2, null, null);
        while (true) {
            tag = parser.name;
            if (tagChannel.equals(tag)) {
                int count = parser.attributeCount;
                for (int i = 0; i < count; i++) {
                    // currentpage and totalpage are parsed only as a check; the numbers are not
                    // stored, and a parse failure is ignored.
                    if (parser.getAttributeName(i).equals(tagCurrentPage)) {
                        try {
                        	Integer.parseInt(parser.getAttributeValue(i));
                        } catch (NumberFormatException e) {
                        }
                    } else if (parser.getAttributeName(i).equals(tagTotalPages)) {
                        try {
                        	Integer.parseInt(parser.getAttributeValue(i));
                        } catch (NumberFormatException e) {
                        }
                    }
                }
                
                // Same with eventType
                eventType = parser.eventType;
                while (eventType != 1) 
                {
                    tag = parser.name;
                    if (eventType == 2) 
                    {
                        // A new article replaces any unfinished one. The state item matches no
                        // text branch, so text directly inside item is dropped.
                        if (tag.equals(tagItem)) {
                            rssArticle = null;
                            rssArticle = new TrainInfo();
                            
                            state = tagItem;
                        } else if (tag.equals(tagTitle)) {
                        	state = tagTitle;
                        } else if (tag.equals(tagLink)) {
                        	state = tagLink;
                        } else if (tag.equals(tagOriginLink)) {
                        	state = tagOriginLink;
                        } else if (tag.equals(tagDescription)) {
                        	state = tagDescription;
                        } else if (tag.equals(tagAuthor)) {
                        	state = tagAuthor;
                        } else if (tag.equals(tagPubDate)) {
                        	state = tagPubDate;
                        } 
                    } 
                    else if (eventType == 3) 
                    {
                        // Every end tag clears the state, so only text directly inside a
                        // recognised child is stored, not the whitespace between children.
                        if (tag.equals(tagItem)) {
                        	rssFeed.addRoute(rssArticle);
                            rssArticle = null;
                        } 
                        state = "";
                    } 
                    else if (eventType == 4) 
                    {
                        String value = parser.getText();
                        // Text that arrives before the first item, or after an item closed, finds
                        // rssArticle null, so channel-level title or link text is skipped.
                        if (state.equals(tagTitle) && rssArticle != null) {
                            rssArticle.toStation = value;
                            if (rssArticle.toStation != null) {
                                // Newline, tab and carriage-return characters are removed from the
                                // title; other whitespace is kept.
                                rssArticle.toStation = StringUtil.removeAll(rssArticle.toStation, "\n");
                                rssArticle.toStation = StringUtil.removeAll(rssArticle.toStation, "\t");
                                rssArticle.toStation = StringUtil.removeAll(rssArticle.toStation, "\r");
                            }
                        } else if (state.equals(tagLink) && rssArticle != null) {
                        	// link, originlink, description and author text go to the article's
                        	// trainNo, fromStation, duration and arriveTime fields.
                        	rssArticle.trainNo = value;
                        } else if (state.equals(tagOriginLink) && rssArticle != null) {
                            rssArticle.fromStation = value;
                        } else if (state.equals(tagDescription) && rssArticle != null) {
                            rssArticle.duration = value;
                        } else if (state.equals(tagAuthor) && rssArticle != null) {
                        	rssArticle.arriveTime = value;
                        } else if (state.equals(tagPubDate) && rssArticle != null) {
                            // pubDate text is passed to StringUtil.formatDate with 8 as its second
                            // argument before being stored as startTime.
                            rssArticle.startTime = StringUtil.formatDate(value, 8);
                        }
                    }
                    eventType = parser.next();
                }
                return true;
            } else {
                tag = parser.name;
                if (tag != null && tag.toLowerCase().compareTo("html") == 0)
                    return false;
                
                eventType = parser.next();
                if (eventType == 1) {
                    break;  
                }
            }
        }

        return false;
    }
    
    /**
     * Reads exactly length bytes from in, at most 4096 per read call, and returns them in a new
     * array. A length of 10000 is read as 4096, 4096 and 1808 bytes when every read is full;
     * shorter reads just take more passes. A negative length, or a stream that ends early, gives
     * null; a length of 0 gives an empty array without reading.
     */
    private static byte[] readContent(InputStream in, int length) throws IOException {
        if (length < 0)
            return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int remaining = length;
        while (remaining > 0) {
            // Math.min limits the last request to what remains, so no byte beyond the frame is
            // taken from the caller's stream.
            int num = in.read(buf, 0, Math.min(buf.length, remaining));
            if (num < 0)
                return null;
            out.write(buf, 0, num);
            remaining -= num;
        }
        return out.toByteArray();
    }
    
    /**
     * Skips offset bytes, then collects up to length bytes and decodes them as UTF-8. A negative
     * offset skips nothing, and a length of zero or less gives an empty string.
     */
    public static String readStreamRange(InputStream in, int offset, int length) throws IOException, WmlException {
        int c, length2 = 0;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        
        if (offset >= 0) {
        	in.skip(offset);
        }
        // read() is evaluated before the count test, so once length bytes are stored one more byte
        // is still read from the stream and discarded. The loop also stops early at end of stream.
        while ((c = in.read()) != -1 && length2 < length)
        {
        	baos.write(c);
            length2++;
        }
        byte[] bytes = baos.toByteArray();

        String str = null;
        try {
            // Only the length2 bytes collected are decoded; if the range ends in the middle of a
            // multi-byte character, the String constructor puts a replacement character there.
            str = new String(bytes, 0, length2, "UTF-8");
        } catch (Exception ex) { 
            str = new String(bytes, 0, length2, "UTF-8");
            ex.printStackTrace();       
        }
        
        return str;
    }
    
    /**
     * Reads the stream to its end one byte at a time, decodes everything as UTF-8 and drops a
     * single leading byte-order mark; an empty stream gives an empty string.
     */
    public static String readStreamText(InputStream in) throws IOException, WmlException {
        int c, length = 0;
        String str = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while ((c = in.read()) != -1)
        {
        	baos.write(c);
            length++;
        }
        byte[] bytes = baos.toByteArray();
        try {
            str = new String(bytes, 0, length, "UTF-8");
        } catch (Exception ex) { 
            ex.printStackTrace();        
        }
        
        // 去掉开头的字节顺序标记
        if (str.length() > 0) {
            char ch = str.charAt(0);
            // 0xFEFF is the byte-order mark as decoded text, and 0xFFFE is also accepted. Only the
            // first character is checked, and only once.
            if (ch == 0xFFFE || ch == 0xFEFF)
                str = str.substring(1);
        }
        
        return str;
    }

    /**
     * 频道列表
     */
    public final boolean parseChannel(InputStream content) throws IOException, WmlException {
        channelList = null;
        channelList = new ElementList2();
        
        SourcePosition parser = new SourcePosition();
        try {
            // The encoding is tried three ways: none given, then UTF-8, then gb2312 if UTF-8 also
            // throws WmlException.
            parser.setInput(content, null);
        } catch (WmlException e) {
            try {
                parser.setInput(content, "UTF-8");
            } catch (WmlException e2) {
                parser.setInput(content, "gb2312");
            }
        }
        int eventType;
        String tag;
        
        String state = "";

        eventType = parser.nextTag();
        parser.require(2, null, null);
        // Same with eventType
        eventType = parser.eventType;
        while (eventType != 1) 
        {
            tag = parser.name;
            if (eventType == 2) 
            {
                // The group title comes only from the name attribute; text inside channel is not
                // used for it.
                if (tag.equals(tagChannel)) {
                	channelGroup = null;
                	channelGroup = new ItemList4();
                    int count = parser.attributeCount;
                    for (int i = 0; i < count; i++) {
                        if (parser.getAttributeName(i).equals(tagName)) {
                    		channelGroup.title = parser.getAttributeValue(i);
                        }
                    }
                } 
                else if (tag.equals(tagItem)) {
                	channelEntry = null;
                	channelEntry = new ChannelEntry();
                } else if (tag.equals(tagTitle)) {
                    state = tagTitle;
                } else if (tag.equals(tagLink)) {
                    state = tagLink;
                } else if (tag.equals(tagCopyright)) {
                	state = tagCopyright;
                }
            } 
            else if (eventType == 3) 
            {
                if (tag.equals(tagItem)) {
                	// channelEntry is not reset after being added, so the object added is the one
                	// created at the matching item start tag.
                	channelGroup.addItem(channelEntry);
                    
                } else if (tag.equals(tagChannel)) {
                	channelList.add(channelGroup);
                } 
            } 
            else if (eventType == 4) 
            {
                String value = parser.getText();
                if (state.equals(tagTitle)) {
                	channelEntry.title = value;
                } else if (state.equals(tagLink)) {
                	channelEntry.url = value;
                } else if (state.equals(tagCopyright)) {
                	channelEntry.source = value;
                }
            }
            eventType = parser.next();
        }

        return true;
    }

    /**
     * 解析酒店列表
     */
    public final boolean parseHotelList(String textData) throws WmlException, IOException {
        // Null or empty text gives false; any other text is encoded as UTF-8 and read by the
        // stream overload.
        if (textData == null || textData.length() == 0)
            return false;
            
        InputStream in = null;
        if (textData != null && textData.length() > 0) {
            try {
                in = new ByteArrayInputStream(textData.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return parseHotelList(in);
    }
    /**
     * Searches for the hotellist start tag and reads its page attributes, then walks every
     * remaining event to the end of the document. Each hotel element becomes one ChannelConfig
     * built from its attributes, including room groups split into HotelRoom entries. Returns false
     * on an html tag, or if the document ends before a hotellist or hotel tag; otherwise returns
     * true.
     */
    public final boolean parseHotelList(InputStream content) throws IOException, WmlException {
        hotelList = null;
        hotelList = new NodeStack();
        
        SourcePosition parser = new SourcePosition();
        try {
            parser.setInput(content, null);
        } catch (WmlException e) {
            parser.setInput(content, "UTF-8");
        }
        int eventType;
        String tag;

        eventType = parser.nextTag();
        parser.require(2, null, null);
        // The search stops at hotellist, or at a hotel tag met first. In that case the attribute
        // loop below reads the hotel tag, which has no page attributes, and the main loop begins
        // on that hotel.
        while (!tagHotelList.equals(parser.name)) {
            tag = parser.name;
            if (tag != null) {
                if (tag.equals("hotel"))
                    break;
                if (tag.toLowerCase().compareTo("html") == 0)
                    return false;
            }
            
            eventType = parser.next();
            if (eventType == 1) {
                return false;  
            }
        }

        // Get the attributes of hotellist
        int count = parser.attributeCount;
        for (int i = 0; i < count; i++) {
            if (parser.getAttributeName(i).equals(tagCurrentPage)) {
                try {
                    hotelList.index = Integer.parseInt(parser.getAttributeValue(i));
                } catch (NumberFormatException e) {
                    hotelList.index = 1;
                }
            } else if (parser.getAttributeName(i).equals(tagTotalPages)) {
                try {
                    hotelList.length = Integer.parseInt(parser.getAttributeValue(i));
                } catch (NumberFormatException e) {
                    hotelList.length = 1;
                }
            }
        }
        
        // Same with eventType
        eventType = parser.eventType;
        // The main loop begins on the tag where the search stopped, so a hotel start tag found
        // there is processed too.
        while (eventType != 1) 
        {
            tag = parser.name;
            if (eventType == 2) 
            {
                if (tag.equals(tagHotel)) {
                    hotel = null;
                    hotel = new ChannelConfig();
                    count = parser.attributeCount;
                    for (int i = 0; i < count; i++) {
                        // id, name, addr, star and des are stored in url, title, imageUrl, date
                        // and description; phone is read and dropped.
                        if (parser.getAttributeName(i).equals(tagId)) {
                        	hotel.url = parser.getAttributeValue(i);
                        } else if (parser.getAttributeName(i).equals(tagName)) {
                        	hotel.title = parser.getAttributeValue(i);
                        } else if (parser.getAttributeName(i).equals(tagAddr)) {
                        	hotel.imageUrl = parser.getAttributeValue(i);
                        } else if (parser.getAttributeName(i).equals(tagPhone)) {
                            // Ignore
                        	parser.getAttributeValue(i);
                        } else if (parser.getAttributeName(i).equals(tagStar)) {
                        	hotel.date = parser.getAttributeValue(i);
                        } else if (parser.getAttributeName(i).equals(tagDes)) {
                        	hotel.description = parser.getAttributeValue(i);
                        } else if (parser.getAttributeName(i).equals(tagRoom)) {
                            String roomList = parser.getAttributeValue(i);
                            // An empty room attribute moves on to the next attribute without
                            // adding any rooms.
                            if (roomList == null || roomList.length() == 0)
                                continue;
                            // Each comma group is split on |. The first part is the room name, the
                            // second the breakfast value, and each further part a price: for
                            // A|yes|300|280, prices[0] is 300 and prices[1] is 280. A price that
                            // is not a number is stored as 0.
                            Vector groupList = StringUtil.split(roomList, ",");
                            for (int j = 0; j < groupList.size(); j++) {
                                String rooms = (String) groupList.elementAt(j);
                                Vector roomList2 = StringUtil.split(rooms, "|");
                                // 遇到不完整的房间数据即停止
                                if (roomList2.size() < 2)
                                    break;
                                // Reached only for groups with at least two parts. With
                                // room="2,6,100,117" the first group has a single part, so room
                                // parsing ends there and extras stays empty.
                                HotelRoom room = new HotelRoom();
                                room.name = (String) roomList2.elementAt(0);
                                room.breakfast = (String) roomList2.elementAt(1);
                                for (int k = 2; k < roomList2.size(); k++) {
                                    String roomNo = (String) roomList2.elementAt(k);
                                    try {
                                        room.prices[k - 2] = Integer.parseInt(roomNo);
                                    } catch (NumberFormatException e) {
                                        room.prices[k - 2] = 0;
                                    }
                                }
                                // 加入列表
                                hotel.extras.addItem(room);
                            }
                        }
                    }
                }
            } 
            else if (eventType == 3) 
            {
                // Hotels are added at their end tags, after all their attributes and rooms were
                // read at the start tag.
                if (tag.equals(tagHotel)) {
                	hotelList.add(hotel);
                    
                } 
            } 

            eventType = parser.next();
        }

        return true;
    }

    /**
     * 解析地铁列表
     */
    public final boolean parseSubway(InputStream content) throws IOException, WmlException {
    	// Walks every event of the document. Each item start tag opens a Detail, and the latest of
    	// line, description, start, end or stations decides which field the next text fills. The
    	// Detail is added to subwayResult at its item end tag, and true is returned when the
    	// document ends.
    	subwayResult = null;
    	subwayResult = new ItemList();
        
        SourcePosition parser = new SourcePosition();
        try {
            parser.setInput(content, null);
        } catch (WmlException e) {
            parser.setInput(content, "UTF-8");
        }
        int eventType;
        String tag;

        eventType = parser.nextTag();
        parser.require(2, null, null);
        
        // state is not reset by end tags or by the item start tag, so it carries from one item
        // into the next until another recognised tag appears.
        String state = "";
        
        // Same with eventType
        eventType = parser.eventType;
        while (eventType != 1) 
        {
            tag = parser.name;
            if (eventType == 2) 
            {
                if (tag.equals(tagItem)) {
                	subwayLine = null;
                	subwayLine = new Detail();
                } else if (tag.equals(tagLine)) {
                	state = tagLine;
                } else if (tag.equals(tagDescription)) {
                	state = tagDescription;
                } else if (tag.equals(tagStartStation)) {
                	state = tagStartStation;
                } else if (tag.equals(tagEndStation)) {
                	state = tagEndStation;
                } else if (tag.equals(tagStations)) {
                	state = tagStations;
                }
            } 
            else if (eventType == 3) 
            {
                if (tag.equals(tagItem)) {
                	subwayResult.add(subwayLine);
                    
                } 
            } 
            else if (eventType == 4) 
            {
                String value = parser.getText();
                // line text becomes name, start becomes address, end becomes zip, description
                // becomes phone and stations becomes note. Text seen before the first item, while
                // subwayLine is null, is skipped.
                if (state.equals(tagLine) && subwayLine != null) {
                	subwayLine.name = value;
                } else if (state.equals(tagStartStation) && subwayLine != null) {
                	subwayLine.address = value;
                } else if (state.equals(tagEndStation) && subwayLine != null) {
                	subwayLine.zip = value;
                } else if (state.equals(tagDescription) && subwayLine != null) {
                	subwayLine.phone = value;
                } else if (state.equals(tagStations) && subwayLine != null) {
                	subwayLine.note = value;
                }
            }

            eventType = parser.next();
        }
        return true;
    }

    /**
     * 解析地铁中转搜索
     */
    public final boolean parseTransferSearch(InputStream content) throws IOException, WmlException {
    	// Walks every event of the document into a fresh transferSearchResult. s2slist attributes
    	// describe the whole search, each item start tag opens a TagAttribute, and the text after
    	// a recognised child tag fills one of its fields. Items are added at their end tags, and
    	// true is returned when the document ends.
    	transferSearchResult = null;
    	transferSearchResult = new ItemGroup();
        
        SourcePosition parser = new SourcePosition();
        try {
            parser.setInput(content, null);
        } catch (WmlException e) {
            parser.setInput(content, "UTF-8");
        }
        int eventType;
        String tag;

        eventType = parser.nextTag();
        parser.require(2, null, null);
        
        String state = "";
        
        // Same with eventType
        eventType = parser.eventType;
        while (eventType != 1) 
        {
            tag = parser.name;
            if (eventType == 2) 
            {
                if (tag.equals(tagS2SList)) {
                    // Get the attributes of s2slist
                    int count = parser.attributeCount;
                    for (int i = 0; i < count; i++) {
                        // needtrans "0" sets expanded to false, and any other value, including an
                        // empty one, sets it to true; start and end become title and hint.
                        if (parser.getAttributeName(i).equals(tagNeedTrans)) {
                            if (parser.getAttributeValue(i).equals("0")) {
                            	transferSearchResult.expanded = false;
                            } else {
                            	transferSearchResult.expanded = true;
                            }
                        } else if (parser.getAttributeName(i).equals(tagStart)) {
                        	transferSearchResult.title = parser.getAttributeValue(i);
                        } else if (parser.getAttributeName(i).equals(tagEnd)) {
                        	transferSearchResult.hint = parser.getAttributeValue(i);
                        }
                    }
                } else if (tag.equals(tagItem)) {
                	transferLine = null;
                	// One new TagAttribute per item. lines1 and lines2 text become name and value,
                	// and transstation text becomes extra.
                	transferLine = new TagAttribute();
                } else if (tag.equals(tagLines1)) {
                	state = tagLines1;
                } else if (tag.equals(tagLines2)) {
                	state = tagLines2;
                } else if (tag.equals(tagCount1)) {
                	state = tagCount1;
                } else if (tag.equals(tagCount2)) {
                	state = tagCount2;
                } else if (tag.equals(tagTransStation)) {
                	state = tagTransStation;
                }
            } 
            else if (eventType == 3) 
            {
                if (tag.equals(tagItem)) {
                	transferSearchResult.addItem(transferLine);
                    
                } 
            } 
            else if (eventType == 4) 
            {
                String value = parser.getText();
                if (state.equals(tagLines1) && transferLine != null) {
                	transferLine.name = value;
                } else if (state.equals(tagLines2) && transferLine != null) {
                	transferLine.value = value;
                } else if (state.equals(tagCount1) && transferLine != null) {
                	// count1 and count2 text is parsed with no fallback, so text that is not a
                	// number there throws NumberFormatException out of this method.
                	transferLine.nameStart = Integer.parseInt(value);
                } else if (state.equals(tagCount2) && transferLine != null) {
                	transferLine.valueStart = Integer.parseInt(value);
                } else if (state.equals(tagTransStation) && transferLine != null) {
                	transferLine.extra = value;
                }
            }

            eventType = parser.next();
        }
        return true;
    }

    
    /**
     * 解析游戏列表
     */
    public final boolean parseCached(String textData) throws WmlException, IOException {
        // Wraps the text as UTF-8 bytes and hands it to parseGameList; null or empty text returns
        // false.
        if (textData == null || textData.length() == 0)
            return false;
        
        InputStream in = null;
        if (textData != null && textData.length() > 0) {
            try {
                in = new ByteArrayInputStream(textData.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return parseGameList(in);
    }
    /**
     * One response may hold a game list or a channel list. state switches from 0 to 1 at a
     * channellist tag, and subState records whether a channel or a subchannel is open. Games are
     * built from the text of their child elements, while channels and subchannels are only created
     * and linked, because their text falls into empty branches. After the document ends, gameList
     * is set to null if a channel list was seen, and true is returned.
     */
    public final boolean parseGameList(InputStream content) throws IOException, WmlException {
        // 0: 游戏列表, 1: 频道列表
        int state = 0;
        int subState = 1;
        
        SourcePosition parser = new SourcePosition();
        try {
            parser.setInput(content, null);
        } catch (WmlException e) {
            parser.setInput(content, "UTF-8");
        }
        int eventType;
        String tag;

        eventType = parser.nextTag();
        parser.require(2, null, null);
        
        // propert names the last recognised child tag and is never cleared, so each text event
        // goes to the field it names until another recognised tag appears.
        String propert = "";
        // Same with eventType
        eventType = parser.eventType;
        while (eventType != 1) 
        {
            tag = parser.name;
            if (eventType == 2) 
            {
                if (tag.equals(tagGameList)) {
                	state = 0;
                	gameList = null;
                	gameList = new RecordList();
                    // Get the attributes of gamelist 
                    int count = parser.attributeCount;
                    for (int i = 0; i < count; i++) {
                        // totalpage goes to pageCount and page to page; each becomes 1 when the
                        // value is not an integer.
                        if (parser.getAttributeName(i).equals(tagTotalPages)) {
                            try {
                            	gameList.pageCount = Integer.parseInt(parser.getAttributeValue(i));
                            } catch (NumberFormatException e) {
                            	gameList.pageCount = 1;
                            }
                        } else if (parser.getAttributeName(i).equals(tagPageNo)) {
                            try {
                            	gameList.page = Integer.parseInt(parser.getAttributeValue(i));
                            } catch (NumberFormatException e) {
                            	gameList.page = 1;
                            }
                        }
                    }
                } else if (tag.equals(tagGame)) {
                	gameItem = null;
                	gameItem = new GameItem();
                } else if (tag.equals(tagTitle)) {
                	propert = tagTitle;
                } else if (tag.equals(tagIntro)) {
                	propert = tagIntro;
                } else if (tag.equals(tagFee)) {
                	propert = tagFee;
                } else if (tag.equals(tagType)) {
                	propert = tagType;
                } else if (tag.equals(tagScore)) {
                	propert = tagScore;
                } else if (tag.equals(tagPic)) {
                	propert = tagPic;
                } else if (tag.equals(tagSize)) {
                	propert = tagSize;
                } else if (tag.equals(tagLink)) {
                	propert = tagLink;
                } else if (tag.equals(tagId)) {
                	propert = tagId;
                } else if (tag.equals(tagChannelList)) {
                	state = 1;
	        		// The old channel list is cleared before it is replaced, so any reference to
	        		// it kept elsewhere is cleared as well.
	        		if (topChannels != null)
	        			topChannels.clear();
	        		topChannels = null;
	        		topChannels = new ObjectList();
                } else if (tag.equals(tagChannel)) {
                	subState = 1;
                	channelCategory = null;
                	channelCategory = new EntryList2();

                    // Get the attributes of tag
                    int count = parser.attributeCount;
                    // The level attribute is parsed only as a check; its value is not stored.
                    for (int i = 0; i < count; i++) {
                        if (parser.getAttributeName(i).equals(tagLevel)) {
                            try {
                            	Integer.parseInt(parser.getAttributeValue(i));
                            } catch (NumberFormatException e) {
                            }
                        }
                    }
                } else if (tag.equals(tagSubChannel)) {
                	subState = 2;
                	subChannel = null;
                	subChannel = new SubChannel();
                }
            } 
            else if (eventType == 3) 
            {
                // At a game end tag the item is added and gameItem is set to null, so text after
                // it is dropped until the next game start tag.
                if (tag.equals(tagGame)) {
                	gameList.add(gameItem);
                    gameItem = null;
                } else if (tag.equals(tagSubChannel)) {
                	// Subchannels join the category open at that time, and categories join
                	// topChannels at their channel end tags.
                	channelCategory.addEntry(subChannel);
                    subChannel = null;
                } else if (tag.equals(tagChannel)) {
                	topChannels.add(channelCategory);
                    channelCategory = null;
                } 
            } 
            else if (eventType == 4) 
            {
                String value = parser.getText();
                if (propert.equals(tagTitle)) { // 游戏和分频道的标题
                    // Game titles are stored only in game-list mode; channel and subchannel titles
                    // reach empty branches.
                    if (state == 0 && gameItem != null) {
                    	gameItem.name = value;
                    } else if (subState == 1 && channelCategory != null) {
                    } else if (subState == 2 && subChannel != null) {
                    }
                } else if (propert.equals(tagIntro)) {
                    if (state == 0 && gameItem != null) {
                    	gameItem.description = value;
                    } 
                } else if (propert.equals(tagFee)) {
                    if (state == 0 && gameItem != null) {
                    	gameItem.fee = value;
                    } 
                } else if (propert.equals(tagType)) {
                    if (state == 0 && gameItem != null) {
                    } 
                } else if (propert.equals(tagScore)) {
                    if (state == 0 && gameItem != null) {
                    	gameItem.popularity = value;
                    } 
                } else if (propert.equals(tagPic)) {
                    if (state == 0 && gameItem != null) {
                    	gameItem.pic = value;
                    } 
                } else if (propert.equals(tagSize)) {
                    if (state == 0 && gameItem != null) {
                    	// An empty size gets the placeholder text 未知; otherwise the text must be
                    	// an integer. 1565 becomes 1565/1024 = 1, written as "1K", while 800 and
                    	// 1024 stay as they are because only values above 1024 are converted. Text
                    	// that is not a number throws NumberFormatException out of the method.
                    	if (value == null || value.length() == 0)
                    	{
                    		value = "未知";
                    		gameItem.size = value;
                    	}
                    	else
                    	{
	                		gameItem.size = value;
	                		int length = Integer.parseInt(value);
	                		if (length > 1024) {
	                            gameItem.size = new StringBuffer().append(length / 1024).append("K").toString();
	                        } else {
	                            gameItem.size = new StringBuffer().append(length).toString();
	                        }
                    	}
                    } 
                } else if (propert.equals(tagLink)) {
                    if (state == 0 && gameItem != null) {
                    	gameItem.downloadUrl = value;
                    } 
                } else if (propert.equals(tagId)) {
                    if (state == 0 && gameItem != null) {
                    	gameItem.id = value;
                    }
                }
            }
            
            eventType = parser.next();
        }
        
        // A response that contained a channellist leaves gameList null, even if a gamelist element
        // came earlier in the same document.
        if (state == 1)
        	gameList = null;

        return true;
    }

    /**
     * 解析天气预报
     */
    public final boolean parseWeather(InputStream content) throws IOException, WmlException {
        // Rebuilds weatherResult from every weather element in the document, walking all events.
        // Each weather start tag begins a UserProfile and resets forecastIndex. loc, cc and dayf
        // attributes fill its header and current settings, each day's d attribute picks the slot
        // that the day's attributes and its dpart and npart attributes fill, and the weather end
        // tag decides whether the profile is kept. Only attributes are read, never text.
        if (weatherResult != null)
        	weatherResult.clear();
        weatherResult = null;
        weatherResult = new Catalog();
        
        SourcePosition parser = new SourcePosition();
        try {
            parser.setInput(content, null);
        } catch (WmlException e) {
            parser.setInput(content, "UTF-8");
        }
        int eventType;
        String tag;

        eventType = parser.nextTag();
        parser.require(2, null, null);
        
        // Same with eventType
        eventType = parser.eventType;
        while (eventType != 1) 
        {
            tag = parser.name;
            if (eventType == 2) 
            {
                if (tag.equals(tagWeather)) {
                	weather = null;
                	weather = new UserProfile();
                    // forecastIndex starts at 0, so day-level attributes that come before any d
                    // value go to slot 0.
                    forecastIndex = 0;
                } else if (tag.equals(tagLocation)) {
                    // Get the attributes of location
                    int count = parser.attributeCount;
                    for (int i = 0; i < count; i++) {
                        if (parser.getAttributeName(i).equals(tagDistrictName)) {
                        	// dnam becomes the header title, which later decides whether this
                        	// weather block is kept; id becomes the subtitle, and tm, sunr and
                        	// suns are dropped.
                        	weather.header.title = parser.getAttributeValue(i);
                        } else if (parser.getAttributeName(i).equals(tagTime)) {
                            // Ignore
                        	parser.getAttributeValue(i);
                        } else if (parser.getAttributeName(i).equals(tagSunrise)) {
                            // Ignore
                        	parser.getAttributeValue(i);
                        } else if (parser.getAttributeName(i).equals(tagSunset)) {
                            // Ignore
                        	parser.getAttributeValue(i);
                        } else if (parser.getAttributeName(i).equals(tagId)) {
                        	weather.header.subtitle = parser.getAttributeValue(i);
                        }
                    }
                } else if (tag.equals(tagCurrentCondition)) {
                	// Get the attributes of current conditions
                    int count = parser.attributeCount;
                    for (int i = 0; i < count; i++) {
                        if (parser.getAttributeName(i).equals(tagLastUpdate)) {
                        	weather.settings.date = parser.getAttributeValue(i);
                        } else if (parser.getAttributeName(i).equals(tagTemp)) {
                        	// tmp and t are trimmed, and an empty result or N/A becomes "--".
                        	weather.settings.temperature = parser.getAttributeValue(i);
                        	weather.settings.temperature = weather.settings.temperature.trim();
                        	if (weather.settings.temperature.length() == 0 || weather.settings.temperature.equals("N/A"))
                        		weather.settings.temperature = "--";
                        } else if (parser.getAttributeName(i).equals(tagT)) {
                        	weather.settings.text = parser.getAttributeValue(i);
                        	weather.settings.text = weather.settings.text.trim();
                        	if (weather.settings.text.length() == 0 || weather.settings.text.equals("N/A"))
                        		weather.settings.text = "--";
                        } else if (parser.getAttributeName(i).equals(tagIcon)) {
                            String icon = parser.getAttributeValue(i);
                            // An icon of "-", or a value that is not a number, is stored as -1.
                            if (icon.equals("-")) {
                            	weather.settings.icon = -1;
                            } else {
                                try {
                                	weather.settings.icon = Integer.parseInt(parser.getAttributeValue(i));
                                } catch (NumberFormatException e) {
                                	weather.settings.icon = -1;
                                }
                            }
                        } else if (parser.getAttributeName(i).equals(tagBar)) {
                            // Ignore
                        	parser.getAttributeValue(i);
                        } else if (parser.getAttributeName(i).equals(tagWind)) {
                        	weather.settings.wind = parser.getAttributeValue(i);
                        } else if (parser.getAttributeName(i).equals(tagHumidity)) {
                        	// Humidity follows the same trim and "--" rule, and any other value
                        	// gains a percent sign: 65 becomes 65%.
                        	weather.settings.humidity = parser.getAttributeValue(i);
                        	weather.settings.humidity = weather.settings.humidity.trim();
                        	if (weather.settings.humidity.length() == 0 || weather.settings.humidity.equals("N/A"))
                        		weather.settings.humidity = "--";
                        	else weather.settings.humidity = new StringBuffer().append(weather.settings.humidity).append("%").toString();
                        } else if (parser.getAttributeName(i).equals(tagVisibility)) {
                        	weather.settings.visibility = parser.getAttributeValue(i);
                        	weather.settings.visibility = weather.settings.visibility.trim();
                        	if (weather.settings.visibility.length() == 0 || weather.settings.visibility.equals("N/A"))
                        		weather.settings.visibility = "--";
                        	else weather.settings.visibility = new StringBuffer().append(weather.settings.visibility).append("%").toString();
                        } else if (parser.getAttributeName(i).equals(tagUv)) {
                        	weather.settings.uv = parser.getAttributeValue(i);
                        	weather.settings.uv = weather.settings.uv.trim();
                        	if (weather.settings.uv.length() == 0 || weather.settings.uv.equals("N/A"))
                        		weather.settings.uv = "--";
                        }
                    }
                } else if (tag.equals(tagDayForecast)) {
                    // Get the attributes of day forecast 
                    int count = parser.attributeCount;
                    for (int i = 0; i < count; i++) {
                        if (parser.getAttributeName(i).equals(tagLastUpdate)) {
                        	// dayf's lsup value is kept as the profile's name.
                        	weather.name = parser.getAttributeValue(i);
                        }
                    }
                } else if (tag.equals(tagDay)) {
                    // Get the attributes of day 
                    int count = parser.attributeCount;
                    for (int i = 0; i < count; i++) {
                        if (parser.getAttributeName(i).equals(tagD)) {
                            try {
                                // d selects the slot for the attributes that follow it in the same
                                // tag. Attributes are handled in index order, so t, dt, hi or low
                                // listed before d go to the previous day's slot. A d that is not a
                                // number keeps the old index.
                                forecastIndex = Integer.parseInt(parser.getAttributeValue(i));
                            } catch (NumberFormatException e) {
                            }
                        } else if (parser.getAttributeName(i).equals(tagT)) {
                        	weather.slots[forecastIndex].dayName = parser.getAttributeValue(i);
                        } else if (parser.getAttributeName(i).equals(tagDt)) {
                        	weather.slots[forecastIndex].date = parser.getAttributeValue(i);
                        } else if (parser.getAttributeName(i).equals(tagHigh)) {
                        	// hi and low become highTemp and lowTemp; an empty value, or one equal
                        	// to N/A, becomes "--".
                        	weather.slots[forecastIndex].highTemp = parser.getAttributeValue(i);
                        	weather.slots[forecastIndex].highTemp.trim();
                        	if (weather.slots[forecastIndex].highTemp.length() == 0 || weather.slots[forecastIndex].highTemp.equals("N/A"))
                        		weather.slots[forecastIndex].highTemp = "--";
                        } else if (parser.getAttributeName(i).equals(tagLow)) {
                        	weather.slots[forecastIndex].lowTemp = parser.getAttributeValue(i);
                        	weather.slots[forecastIndex].lowTemp.trim();
                        	if (weather.slots[forecastIndex].lowTemp.length() == 0 || weather.slots[forecastIndex].lowTemp.equals("N/A"))
                        		weather.slots[forecastIndex].lowTemp = "--";
                        } else if (parser.getAttributeName(i).equals(tagSunrise)) {
                            // Ignore
                        	parser.getAttributeValue(i);
                        } else if (parser.getAttributeName(i).equals(tagSunset)) {
                            // Ignore
                        	parser.getAttributeValue(i);
                        }
                    }
                } else if (tag.equals(tagDayPart)) {
                    // Get the attributes of dayPart, the daytime
                    int count = parser.attributeCount;
                    for (int i = 0; i < count; i++) {
                        // dpart fills the daytime fields of the current slot. A "-" icon gives -1,
                        // while an icon that is not a number leaves the slot's icon unchanged,
                        // unlike cc, which stores -1.
                        if (parser.getAttributeName(i).equals(tagIcon)) {
                            String icon = parser.getAttributeValue(i);
                            if (icon.equals("-")) {
                            	weather.slots[forecastIndex].dayIcon = -1;
                            } else {
                                try {
                                	weather.slots[forecastIndex].dayIcon = Integer.parseInt(parser.getAttributeValue(i));
                                } catch (NumberFormatException e) {
                                }
                            }
                        } else if (parser.getAttributeName(i).equals(tagT)) {
                        	weather.slots[forecastIndex].dayWeather = parser.getAttributeValue(i);
                        	weather.slots[forecastIndex].dayWeather.trim();
                        	if (weather.slots[forecastIndex].dayWeather.length() == 0 || weather.slots[forecastIndex].dayWeather.equals("N/A"))
                        		weather.slots[forecastIndex].dayWeather = "--";
                        } else if (parser.getAttributeName(i).equals(tagWind)) {
                        	weather.slots[forecastIndex].dayWind = parser.getAttributeValue(i);
                        	weather.slots[forecastIndex].dayWind.trim();
                        	if (weather.slots[forecastIndex].dayWind.length() == 0 || weather.slots[forecastIndex].dayWind.equals("N/A"))
                        		weather.slots[forecastIndex].dayWind = "--";
                        } else if (parser.getAttributeName(i).equals(tagBt)) {
                            // Ignore
                        	parser.getAttributeValue(i);
                        } else if (parser.getAttributeName(i).equals(tagPrecip)) {
                        	// ppcp and hmid gain a percent sign unless they are empty or N/A, so
                        	// 20 becomes 20%; bt is read and dropped.
                        	weather.slots[forecastIndex].dayPrecip = parser.getAttributeValue(i);
                        	weather.slots[forecastIndex].dayPrecip.trim();
                        	if (weather.slots[forecastIndex].dayPrecip.length() == 0 || weather.slots[forecastIndex].dayPrecip.equals("N/A"))
                        		weather.slots[forecastIndex].dayPrecip = "--";
                        	else weather.slots[forecastIndex].dayPrecip = new StringBuffer().append(weather.slots[forecastIndex].dayPrecip).append("%").toString();
                        } else if (parser.getAttributeName(i).equals(tagHumidity)) {
                        	weather.slots[forecastIndex].dayHumidity = parser.getAttributeValue(i);
                        	weather.slots[forecastIndex].dayHumidity.trim();
                        	if (weather.slots[forecastIndex].dayHumidity.length() == 0 || weather.slots[forecastIndex].dayHumidity.equals("N/A"))
                        		weather.slots[forecastIndex].dayHumidity = "--";
                        	else weather.slots[forecastIndex].dayHumidity = new StringBuffer().append(weather.slots[forecastIndex].dayHumidity).append("%").toString();
                        }
                    }
                } else if (tag.equals(tagNightPart)) {
                    // Get the attributes of nightPart, the nighttime
                    int count = parser.attributeCount;
                    for (int i = 0; i < count; i++) {
                        // npart fills the night fields of the same slot by the same rules as
                        // dpart.
                        if (parser.getAttributeName(i).equals(tagIcon)) {
                            String icon = parser.getAttributeValue(i);
                            if (icon.equals("-")) {
                            	weather.slots[forecastIndex].nightIcon = -1;
                            } else {
                                try {
                                	weather.slots[forecastIndex].nightIcon = Integer.parseInt(parser.getAttributeValue(i));
                                } catch (NumberFormatException e) {
                                }
                            }
                        } else if (parser.getAttributeName(i).equals(tagT)) {
                        	weather.slots[forecastIndex].nightText = parser.getAttributeValue(i);
                        	weather.slots[forecastIndex].nightText.trim();
                        	if (weather.slots[forecastIndex].nightText.length() == 0 || weather.slots[forecastIndex].nightText.equals("N/A"))
                        		weather.slots[forecastIndex].nightText = "--";
                        } else if (parser.getAttributeName(i).equals(tagWind)) {
                        	weather.slots[forecastIndex].nightWind = parser.getAttributeValue(i);
                        	weather.slots[forecastIndex].nightWind.trim();
                        	if (weather.slots[forecastIndex].nightWind.length() == 0 || weather.slots[forecastIndex].nightWind.equals("N/A"))
                        		weather.slots[forecastIndex].nightWind = "--";
                        } else if (parser.getAttributeName(i).equals(tagBt)) {
                            // Ignore
                        	parser.getAttributeValue(i);
                        } else if (parser.getAttributeName(i).equals(tagPrecip)) {
                        	weather.slots[forecastIndex].nightPrecip = parser.getAttributeValue(i);
                        	weather.slots[forecastIndex].nightPrecip.trim();
                        	if (weather.slots[forecastIndex].nightPrecip.length() == 0 || weather.slots[forecastIndex].nightPrecip.equals("N/A"))
                        		weather.slots[forecastIndex].nightPrecip = "--";
                        	else weather.slots[forecastIndex].nightPrecip = new StringBuffer().append(weather.slots[forecastIndex].nightPrecip).append("%").toString();
                        } else if (parser.getAttributeName(i).equals(tagHumidity)) {
                        	weather.slots[forecastIndex].nightHumidity = parser.getAttributeValue(i);
                        	weather.slots[forecastIndex].nightHumidity.trim();
                        	if (weather.slots[forecastIndex].nightHumidity.length() == 0 || weather.slots[forecastIndex].nightHumidity.equals("N/A"))
                        		weather.slots[forecastIndex].nightHumidity = "--";
                        	else weather.slots[forecastIndex].nightHumidity = new StringBuffer().append(weather.slots[forecastIndex].nightHumidity).append("%").toString();
                        }
                    }
                }
            } 
            else if (eventType == 3) 
            {
                // Profiles are added only at the end tag, after every day and part in the block
                // has filled its slot.
                if (tag.equals(tagWeather)) {
                    // 只保存有地区名称的天气
                	if (weather.header.title != null && weather.header.title.length() > 0)
                		weatherResult.addItem(weather);
                } 
            } 
            
            eventType = parser.next();
        }

        return true;
    }
    
    /**
     * 解析用户认证结果
     */
    public final UserInfo parseUser(String data)  throws WmlException, IOException{
    	// Null or empty text returns null rather than false; any other text is parsed as UTF-8
    	// bytes by the static overload.
    	if (data == null || data.length() == 0)
            return null;
            
        InputStream in = null;
        if (data!= null && data.length() > 0) {
            try {
                in = new ByteArrayInputStream(data.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        UserInfo user = parseUser(in);
        return user;
    }
    /**
     * Static, so it touches no field of this instance: a local UserInfo is created at the user
     * start tag, and each recognised child's text fills the matching field. Returns null when the
     * document has no user element; otherwise returns the last user read.
     */
    private static UserInfo parseUser(InputStream content) throws WmlException, IOException {
        UserInfo user = null;
        
        SourcePosition parser = new SourcePosition();
        try {
            parser.setInput(content, null);
        } catch (WmlException e) {
            parser.setInput(content, "UTF-8");
        }
        int eventType;
        String tag;
        // state names the last start tag; unknown tags set tagNull, so their text lands in no
        // field.
        String state = "";

        eventType = parser.nextTag();
        parser.require(2, null, null);
        // Same with eventType
        eventType = parser.eventType;
        while (eventType != 1) 
        {
            tag = parser.name;
            if (eventType == 2) 
            {
                if (tag.equals(tagUser)) {
                    user = new UserInfo();
                } else if (tag.equals(tagUsername)) {
                    state = tagUsername;
                } else if (tag.equals(tagPassword)) {
                    state = tagPassword;
                } else if (tag.equals(tagLianghao)) {
                    state = tagLianghao;
                } else if (tag.equals(tagNickname)) {
                    state = tagNickname;
                } else if (tag.equals(tagUserId)) {
                    state = tagUserId;
                } else if (tag.equals(tagGender)) {
                    state = tagGender;
                } else if (tag.equals(tagCity)) {
                    state = tagCity;
                } else if (tag.equals(tagEmail)) {
                    state = tagEmail;
                } else if (tag.equals(tagMobile)) {
                    state = tagMobile;
                } else if (tag.equals(tagAvatar)) {
                    state = tagAvatar;
                } else if (tag.equals(tagUserNote)) {
                	state = tagUserNote;
                } else if (tag.equals(tagUserScore)) {
                    state = tagUserScore;
                } else if (tag.equals(tagRegDate)) {
                    state = tagRegDate;
                }  else if (tag.equals(tagBirthday)) {
                    state = tagBirthday;
                }  else if (tag.equals(tagUserLevel)) {
                    state = tagUserLevel;
                }  else if (tag.equals(tagFaith)) {
                    state = tagFaith;
                }  else if (tag.equals(tagComplete)) {
                    state = tagComplete;
                } else {
                    state = tagNull;
                }
            } 
            else if (eventType == 4) 
            {
                String value = parser.getText();
                // Text that comes before a user start tag is dropped by the user != null tests.
                if (state.equals(tagUsername) && user != null) {
                    user.username = value;
                } else if (state.equals(tagPassword) && user != null) {
                    user.password = value;
                } else if (state.equals(tagLianghao) && user != null) {
                    user.lianghao = value;
                } else if (state.equals(tagNickname) && user != null) {
                    user.nickname = value;
                } else if (state.equals(tagUserId) && user != null) {
                    user.id = value;
                } else if (state.equals(tagGender) && user != null) {
                    user.gender = value;
                } else if (state.equals(tagCity) && user != null) {
                    user.city = value;
                } else if (state.equals(tagEmail) && user != null) {
                    user.email = value;
                } else if (state.equals(tagMobile) && user != null) {
                    user.mobile = value;
                } else if (state.equals(tagAvatar) && user != null) {
                    user.avatar = value;
                } else if (state.equals(tagUserNote) && user != null) {
                	user.note = value;
                } else if (state.equals(tagUserScore) && user != null) {
                    user.score = value;
                } else if (state.equals(tagRegDate) && user != null) {
                    user.regDate = value;
                } else if (state.equals(tagBirthday) && user != null) {
                    user.birthday = value;
                }  else if (state.equals(tagUserLevel) && user != null) {
                    user.level = value;
                }  else if (state.equals(tagFaith) && user != null) {
                    user.faith = value;
                }  else if (state.equals(tagComplete) && user != null) {
                    user.complete = value;
                } 
            }
            eventType = parser.next();
        }
        return user;
    }
    
    /**
     * 将用户转换为xml格式
     */
    public static String userToXml(UserInfo user) {
        // Builds a user element with one child per field, using the element names parseUser
        // matches. Values are appended as they are, without CDATA or escaping, and StringBuffer
        // writes a null field as the text null.
        String xml = new StringBuffer().
                append("<user>").
                        append("<username>").append(user.username).append("</username>").
                        append("<password>").append(user.password).append("</password>").
                        append("<lianghao>").append(user.lianghao).append("</lianghao>").
                        append("<nickname>").append(user.nickname).append("</nickname>").
                        append("<id>").append(user.id).append("</id>").
                        append("<gender>").append(user.gender).append("</gender>").
                        append("<city>").append(user.city).append("</city>").
                        append("<email>").append(user.email).append("</email>").
                        append("<mobile>").append(user.mobile).append("</mobile>").
                        append("<avatar>").append(user.avatar).append("</avatar>").
                        append("<note>").append(user.note).append("</note>").
                        append("<score>").append(user.score).append("</score>").
                        append("<regdate>").append(user.regDate).append("</regdate>").
                        append("<birthday>").append(user.birthday).append("</birthday>").
                        append("<level>").append(user.level).append("</level>").
                        append("<faith>").append(user.faith).append("</faith>").
                        append("<complete>").append(user.complete).append("</complete>").
                append("</user>").
                toString();
        return xml;
    }
    
    /**
     * 解析聊天信息列表
     */
    public final boolean parseMessageList(String data) throws IOException, WmlException
    {
        // Null or empty text gives false; any other text is encoded as UTF-8 and read by the
        // private stream overload.
        if (data == null || data.length() == 0)
            return false;
        
        InputStream in = null;
        if (data != null && data.length() > 0) {
            try {
                in = new ByteArrayInputStream(data.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return parseMessageList(in);
    }
    /**
     * Finds the first msglist element and reads its more attribute into enabled, then walks events
     * to the end of the document, building one Message2 per message element from the text of its
     * children. Returns true when the document ends after msglist was found; returns false on an
     * html tag or if there is none.
     */
    private boolean parseMessageList(InputStream content) throws IOException, WmlException {
        // The previous list is cleared before it is replaced, which also affects any reference a
        // caller kept.
        if (messageList != null)
        	messageList.clear();
        messageList = null;
        messageList = new ViewList();

        SourcePosition parser = new SourcePosition();
        try {
            parser.setInput(content, null);
        } catch (WmlException e) {
            parser.setInput(content, "UTF-8");
        }
        int eventType;
        String tag;

        eventType = parser.nextTag();
        parser.require(2, null, null);
        while (true) {
            tag = parser.name;
            if (tagMsgList.equals(tag)) {
	                // Get the attributes of msglist
	                int count = parser.attributeCount;
	                for (int i = 0; i < count; i++) {
	                    if (parser.getAttributeName(i).equals(tagMore)) {
	                        try {
		                        // more="0" sets enabled to false, and any other integer, or a
		                        // value that is not a number, sets it to true. A missing attribute
		                        // leaves enabled as the new ViewList set it.
		                        int retVal =  Integer.parseInt(parser.getAttributeValue(i));
	                        	if (retVal == 0)
	                        		messageList.enabled = false;
	                        	else messageList.enabled = true;
	                        } catch (NumberFormatException e) {
	                        	messageList.enabled = true;
	                        }
	                    }
	                }
	                
	                // Same with eventType
	                eventType = parser.eventType;
	                // state is kept until another recognised start tag, so text is routed by the
	                // most recent from, to, created, content, id or ts tag.
	                String state = "";
	                while (eventType != 1)
	                {
	                	tag = parser.name;
	                    if (eventType == 2) 
	                    {
	                        if (tag.equals(tagMessage)) {
	                        	message = null;
	                        	message = new Message2();
	                        } else if (tag.equals(tagMsgFrom)) {
	                            state = tagMsgFrom;
	                        } else if (tag.equals(tagMsgTo)) {
	                            state = tagMsgTo;
	                        } else if (tag.equals(tagCreated)) {
	                            state = tagCreated;
	                        } else if (tag.equals(tagContent)) {
	                            state = tagContent;
	                        } else if (tag.equals(tagMsgId)) {
	                            state = tagMsgId;
	                        } else if (tag.equals(tagTs)) {
	                            state = tagTs;
	                        } 
	                    } 
	                    else if (eventType == 3) 
	                    {
	                        if (tag.equals(tagMessage)) {
	                        	// Each message is added at its end tag, after the text of its
	                        	// children was stored.
	                        	messageList.addItem(message);
	                        } 
	                    } 
	                    else if (eventType == 4) 
	                    {
	                        String value = parser.getText();
	                        if (state.equals(tagMsgFrom) && message != null) {
	                        	message.from = value;
	                        } else if (state.equals(tagMsgTo) && message != null) {
	                        	message.to = value;
	                        } else if (state.equals(tagCreated) && message != null) {
	                        	message.created = value;
	                        } else if (state.equals(tagContent) && message != null) {
	                        	message.content = value;
	                        } else if (state.equals(tagMsgId) && message != null) {
	                        	message.id = value;
	                        } else if (state.equals(tagTs) && message != null) {
	                        	message.timestamp = value;
	                        }
	                    }
	                    eventType = parser.next();
	                }
	                return true;
            } else {
                tag = parser.name;
                if (tag != null && tag.toLowerCase().compareTo("html") == 0)
                    return false;

                eventType = parser.next();
                if (eventType == 1) {
                    break;  
                }
            }
        }
        return false;
    }

    
    /**
     * 广告列表项目
     */
    private boolean parseAdList(InputStream content) throws WmlException, IOException  {
        // Finds the first adlist element, then walks events to the end of the document, building
        // one AdItem per ad element from the text of its children. title, type, id and content go
        // to text, actionCode, adId and target; lid, link and piclink are recognised but not
        // stored. Returns false on an html tag or if there is no adlist.
        if (adList != null)
            adList.clear();
        adList = null;
        adList = new ItemList3();

        SourcePosition parser = new SourcePosition();
        try {
            parser.setInput(content, null);
        } catch (WmlException e) {
            parser.setInput(content, "UTF-8");
        }
        int eventType;
        String tag;

        eventType = parser.nextTag();
        parser.require(2, null, null);
        while (true) {
            tag = parser.name;
            if (tagAdList.equals(tag)) {
                // Get the attributes of adlist
                int count = parser.attributeCount;
                for (int i = 0; i < count; i++) {
                    // ts is read and dropped; nothing here parses it as a number.
                    if (parser.getAttributeName(i).equals(tagAdTs)) {
                        try {
                        	parser.getAttributeValue(i);
                        } catch (NumberFormatException e) {
                        }
                    }
                }
                
                // Same with eventType
                eventType = parser.eventType;
                String state = "";
                while (eventType != 1)
                {
                    tag = parser.name;
                    if (eventType == 2) 
                    {
                        if (tag.equals(tagAd)) {
                            adItem = null;
                            adItem = new AdItem();
                        } else if (tag.equals(tagAdTitle)) {
                            state = tagAdTitle;
                        } else if (tag.equals(tagAdType)) {
                            state = tagAdType;
                        } else if (tag.equals(tagAdId)) {
                            state = tagAdId;
                        } else if (tag.equals(tagAdLid)) {
                            state = tagAdLid;
                        } else if (tag.equals(tagAdLink)) {
                            state = tagAdLink;
                        } else if (tag.equals(tagAdPicLink)) {
                            state = tagAdPicLink;
                        } else if (tag.equals(tagAdContent)) {
                            state = tagAdContent;
                        } else {
                            // Unrecognised start tags set tagNull, so their text is not added to
                            // the previous field.
                            state = tagNull;
                        }
                    } 
                    else if (eventType == 3) 
                    {
                        if (tag.equals(tagAd)) {
                            adList.add(adItem);
                        } 
                    } 
                    else if (eventType == 4) 
                    {
                        String value = parser.getText();
                        if (state.equals(tagAdTitle) && adItem != null) {
                            adItem.text = value;
                        } else if (state.equals(tagAdType) && adItem != null) {
                            adItem.actionCode = value;
                        } else if (state.equals(tagAdId) && adItem != null) {
                            adItem.adId = value;
                        } else if (state.equals(tagAdLid) && adItem != null) {
            			} else if (state.equals(tagAdLink) && adItem != null) {
                        } else if (state.equals(tagAdPicLink) && adItem != null) {
                        } else if (state.equals(tagAdContent) && adItem != null) {
                            adItem.target = value;
                        }
                    }
                    eventType = parser.next();
                }
                return true;
            } else {
                tag = parser.name;
                if (tag != null && tag.toLowerCase().compareTo("html") == 0)
                    return false;

                eventType = parser.next();
                if (eventType == 1) {
                    break;  
                }
            }
        }
        return false;
    }
    /**
     * Public entry point for ad lists: null or empty text returns false, and any other text goes
     * as UTF-8 bytes to the private stream overload.
     */
    public final boolean parseAdList(String data)  throws WmlException, IOException {
        if (data  == null || data .length() == 0)
            return false;

        InputStream in = null;
        if (data  != null && data .length() > 0) {
            try {
                in = new ByteArrayInputStream(data.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return parseAdList(in);
    }
    
    /**
     * 执行结果
     */
    public final boolean parseResult(String path) throws IOException, WmlException {
        // Null or empty text gives false; any other text is encoded as UTF-8 and checked by the
        // stream overload.
        if (path == null || path.length() == 0)
            return false;
        
        InputStream in = null;
        if (path != null && path.length() > 0) {
            try {
                in = new ByteArrayInputStream(path.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return parseResult(in);
    }
    /**
     * Reads the whole stream as text and inspects it with string searches instead of a parser.
     * Returns true when error="0" occurs after the first character, as in <root msg="ok"
     * error="0"/>; returns false for error="1" or when the marker is absent.
     */
    public final boolean parseResult(InputStream input)  throws IOException, WmlException {
        // resultMessage is reset first, so it stays null unless this response contains a <msg>
        // element with text.
        resultMessage = null;
        boolean ok = false;
        String text = readStreamText(input);

        String cellNo = null;
        if (text != null) {
            if (text.indexOf("error=\"0\"") > 0) {
                ok = true;
            } else {
                ok = false;
            }

            int msgPos;
            // 5 is the length of <msg>. For <root><msg>ok</msg></root>, msgPos is 6 and endMsgPos
            // is 13, giving ok. An empty <msg></msg> leaves resultMessage null, and a msg
            // attribute is not read.
            if ((msgPos = text.indexOf("<msg>")) > 0) {
                int endMsgPos;
                if ((endMsgPos = text.indexOf("</msg>")) > 0 && msgPos + 5 < endMsgPos) {
                    resultMessage = text.substring(msgPos + 5, endMsgPos);
                }
            }
            // 第一个引号到 "> 之间的值
            int pos;
            // Takes the text between the first double quote and the first "> sequence, trims it
            // and parses it as an int without keeping the result. For <root id="7"> that text is
            // 7. For <root msg="ok" error="0"> it is ok" error="0, so NumberFormatException is
            // thrown out of this method. Without a "> the step is skipped.
            if ((pos = text.indexOf("\"")) >= 0) {
                int endPos2;
                if ((endPos2 = text.indexOf("\">")) > pos) {
                    cellNo = text.substring(pos + 1, endPos2);
                    if (cellNo != null) {
                        cellNo = cellNo.trim();
                        Integer.parseInt(cellNo);
                    }
                }
            }
        }
        return ok;
    }
    
    /**
     * 通用分页页面解析
     */
    public final boolean parse(String xml) throws WmlException, IOException {
        // Null or empty text returns false; any other text is parsed as a paged list by
        // parseListPage.
        if (xml == null || xml.length() == 0)
            return false;
        
        InputStream in = null;
        if (xml != null && xml.length() > 0) {
            try {
                in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return parseListPage(in);
    }
    /**
     * Walks every event of the document into a fresh listPage. The list tag's page and totalpage
     * go to selectedIndex and maxItems, each item start tag opens a ListItem, and the first text
     * after a title, id, basic or extend start tag fills that field. Items are added at their end
     * tags, and true is returned at end of document.
     */
    public final boolean parseListPage(InputStream content) throws IOException, WmlException {
    	listPage = null;
    	listPage = new ContactList();
        SourcePosition parser = new SourcePosition();
        try {
            parser.setInput(content, null);
        } catch (WmlException e) {
            parser.setInput(content, "UTF-8");
        }
        int eventType;
        String tag;
        
        String state = "";
        eventType = parser.nextTag();
        parser.require(2, null, null);
        // Same with eventType
        eventType = parser.eventType;
        while (eventType != 1) 
        {
            tag = parser.name;
            if (eventType == 2) 
            {
                if (tag.equals(tagList)) {
                    // Get the attributes of list
                    int count = parser.attributeCount;
                    for (int i = 0; i < count; i++) {
                        // A page or totalpage value that is not a number becomes 1; extend is read
                        // and dropped.
                        if (parser.getAttributeName(i).equals(tagPage)) {
                            try {
                            	listPage.selectedIndex = Integer.parseInt(parser.getAttributeValue(i));
                            } catch (NumberFormatException e) {
                            	listPage.selectedIndex = 1;
                            }
                        } else if (parser.getAttributeName(i).equals(tagTotalPage)) {
                            try {
                            	listPage.maxItems = Integer.parseInt(parser.getAttributeValue(i));
                            } catch (NumberFormatException e) {
                            	listPage.maxItems = 1;
                            }
                        } else if (parser.getAttributeName(i).equals(tagListExtend)) {
                        	parser.getAttributeValue(i);
                        }
                    }
                } else if (tag.equals(tagListItem)) {
                	listItem = null;
                	listItem = new ListItem();
                } else if (tag.equals(tagListTitle)) {
                	state = tagListTitle;
                } else if (tag.equals(tagListId)) {
                	state = tagListId;
                } else if (tag.equals(tagBasic)) {
                	state = tagBasic;
                } else if (tag.equals(tagExtend)) {
                	state = tagExtend;
                } else {
                	// Any other start tag clears the state, so its text is not stored in the
                	// current item.
                	state = "";
                }
            } 
            else if (eventType == 3) 
            {
                if (tag.equals(tagListItem)) {
                    listPage.addContact(listItem);
                    listItem = null;
                } 
            } 
            else if (eventType == 4) 
            {
                String value = parser.getText();
                if (state.equals(tagListTitle) && listItem != null) {
                	listItem.title = value;
                } else if (state.equals(tagListId) && listItem != null) {
                	listItem.id = value;
                } else if (state.equals(tagBasic) && listItem != null) {
                	listItem.basic = value;
                } else if (state.equals(tagExtend) && listItem != null) {
                	listItem.extend = value;
                }
                // The state is cleared after each text event, so only the first text inside a
                // recognised element is used, and whitespace after its end tag cannot overwrite
                // it.
                state = "";
            }

            eventType = parser.next();
        }
        return true;
    }
    /**
     * Writes one item, with title, basic and extend wrapped in CDATA and id as plain text, using
     * the element names parseListPage reads. Null fields are written as the text null by
     * StringBuffer.
     */
    private static String itemToXml(ListItem item) {
        String pageXml = null;
        String xml = new StringBuffer().
                append("<item>").
                        append("<title><![CDATA[").
                        append(item.title).
                        append("]]></title>").
                        append("<id>").
                        append(item.id).
                        append("</id>").
                        append("<basic><![CDATA[").
                        append(item.basic).
                        append("]]></basic>").
                        append("<extend><![CDATA[").
                        append(item.extend).
                        append("]]></extend>").
                append("</item>").
                toString();
        pageXml = xml;
        return pageXml;
    }   
    /**
     * Serializes the given list, not the listPage field of the same name: a list element carrying
     * page and totalpage attributes, then each item in index order, then the close tag. With
     * selectedIndex 2, maxItems 5 and one item, the result starts <list page="2"
     * totalpage="5"><item> and ends </item></list>.
     */
    public final String serialize(ContactList listPage) {
        String pageXml = null;
        String xml = new StringBuffer().
                append("<list page=\"").
                        append(listPage.selectedIndex).
                        append("\"").
                        append(" totalpage=\"").
                        append(listPage.maxItems).
                        append("\">").
                        toString();
        ListItem item;
        for (int i = 0; i < listPage.size(); i++) 
        {
        	item = listPage.getContact(i);
            // Each item's XML is appended by building a new StringBuffer from the text so far.
            xml = new StringBuffer(xml).append(itemToXml(item)).toString();
        }
        xml = new StringBuffer(xml).append("</list>").toString();
        pageXml = xml;
        return pageXml;
    }   
}
