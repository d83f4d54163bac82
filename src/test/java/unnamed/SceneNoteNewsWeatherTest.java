package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/** The scenic spots (看在旅途), the travel notes (记在旅途), the news (旅途快报) and the weather (旅途气象). */
public class SceneNoteNewsWeatherTest extends AppHarness {

    /** Opens a screen from the home grid and waits for its hot data (update_hot) to arrive and its message to close. */
    static void open(int index, String product, String done) throws Exception {
        startAtHome();
        openFromHome(index);
        await("the update of " + product, () -> done.equals(shown()));
        await("the message to close", () -> shown() == null);
        assertTrue(server.requests.contains("/3g20/common/update_hot.html?force=1&product=" + product));
    }

    /** Shows tab i of a template page: the focus goes up to the tab strip, then left or right. */
    static void tab(GameScreen page, int i) throws Exception {
        for (int k = 0; k < 10 && page.selectedNode != null; k++) {
            key(50);
        }
        while (page.pageIndex != i) {
            int before = page.pageIndex;
            key(page.pageIndex < i ? 54 : 52);
            assertTrue(page.pageIndex != before);
        }
    }

    // ---- scenic spots ----

    static int sceneMode() throws Exception {
        return intField(app.currentScreen, "mode");
    }

    /** Keyword search: the places named so; a city opens its spots, a spot its page (the server counts the view). */
    @Test
    public void searchesAPlaceAndOpensASpot() throws Exception {
        open(1, "scene", "更新成功！！！");
        SceneListScreen scenes = (SceneListScreen) app.currentScreen;
        focus((GameScreen) field(scenes, "template"), "search1");
        fire();
        await("the search form", () -> current() instanceof SearchForm2);
        type("输入景点关键字：", "杭州");
        command("确认");
        await("the places found", () -> sceneMode() == 2);
        assertTrue(server.requests.toString(), server.requests.contains(
                "/3g20/scene/search_place.html?keyword=%e6%9d%ad%e5%b7%9e&exact=1"));
        assertEquals("[(1)  杭州市]", rows().toString());
        pick(0);
        await("the city's spots", () -> rows().size() == 2);
        assertEquals("[(1)  西湖, (2)  灵隐寺]", rows().toString());
        pick(1);
        await("the spot's page", () -> sceneMode() == 5);
        assertTrue(server.requests.contains("/3g20/scene/get_place.html?type=scene&detail=1&id=28012"));
        assertEquals("灵隐寺", field(scenes, "title"));
    }

    /** A recommended spot opens its page; saved as a local favourite it is listed under 收藏 and opens from there without the server. */
    @Test
    public void savesARecommendedSpotAsALocalFavourite() throws Exception {
        open(1, "scene", "更新成功！！！");
        SceneListScreen scenes = (SceneListScreen) app.currentScreen;
        GameScreen page = (GameScreen) field(scenes, "template");
        focus(page, "bestscene");
        assertEquals("[故宫, 西湖, 八达岭长城, 外滩, 颐和园]", ((SelectList) page.selectedNode.owner).items.toString());
        fire();
        await("the spot's page", () -> sceneMode() == 5);
        assertTrue(server.requests.contains("/3g20/scene/get_place.html?type=scene&detail=1&id=1101"));
        assertEquals("故宫", field(scenes, "title"));
        menu("收藏", "本地收藏");
        await("the confirmation", () -> AppResources.saveSuccessMsg.equals(shown()));
        await("the message to close", () -> shown() == null);
        rightSoftKey();
        await("the home page", () -> sceneMode() == 0);
        tab(page, 3);
        await("the favourites", () -> field(scenes, "localFavorList") != null
                && ((SelectList) field(scenes, "localFavorList")).list != null);
        SelectList favourites = (SelectList) field(scenes, "localFavorList");
        assertEquals(1, favourites.list.size());
        assertEquals("故宫", favourites.list.getContact(0).title);
        int asked = server.requests.size();
        focus(page, "mylocfavor");
        fire();
        await("the saved page", () -> sceneMode() == 5);
        assertEquals("故宫", field(scenes, "title"));
        assertEquals(asked, server.requests.size());
    }

    /** 精确搜索 finds only a place of that name (none here: no result, the home page stays); 模糊搜索 finds names holding the word. */
    @Test
    public void exactSearchMatchesWholeNamesOnly() throws Exception {
        open(1, "scene", "更新成功！！！");
        SceneListScreen scenes = (SceneListScreen) app.currentScreen;
        focus((GameScreen) field(scenes, "template"), "search1");
        fire();
        await("the search form", () -> current() instanceof SearchForm2);
        type("输入景点关键字：", "长城");
        command("确认");
        await("no result", () -> AppResources.noResultMsg.equals(shown()));
        assertEquals(0, sceneMode());
        await("the message to close", () -> shown() == null);
        fire();
        await("the search form", () -> current() instanceof SearchForm2);
        assertEquals("长城", ((javax.microedition.lcdui.TextField) ((Form) current()).get(0)).getString());
        choose("搜索方式", 1);
        command("确认");
        await("the places found", () -> sceneMode() == 2);
        assertTrue(server.requests.contains("/3g20/scene/search_place.html?keyword=%e9%95%bf%e5%9f%8e&exact=0"));
        assertEquals("[(1)  八达岭长城]", rows().toString());
    }

    // ---- travel notes ----

    static int noteMode() throws Exception {
        return intField(app.currentScreen, "mode");
    }

    /** Note search: the notes holding the keyword, newest first; one opens with its author, mood, place and text. */
    @Test
    public void searchesNotesAndOpensOne() throws Exception {
        open(2, "note", "更新成功！！！");
        YoujiPage notes = (YoujiPage) app.currentScreen;
        focus((GameScreen) field(notes, "template"), "search0");
        fire();
        await("the keyword form", () -> current() instanceof EditForm);
        type("请输入关键字", "北京");
        command("确认");
        await("the notes found", () -> noteMode() == 3);
        assertTrue(server.requests.contains("/3g20/note/search_note.html?keyword=%e5%8c%97%e4%ba%ac&page=1"));
        assertEquals("[(1)  长城徒步两日, (2)  故宫半日游]", rows().toString());
        assertEquals(" 记在旅途  (1/1)页", field(notes, "title"));
        pick(1);
        await("the note", () -> noteMode() == 4);
        assertTrue(server.requests.contains("/3g20/note/get_note.html?id=302"));
        Note note = (Note) field(notes, "currentNote");
        assertEquals("故宫半日游", note.title);
        assertTrue(note.detail, note.detail.startsWith("作者：lv13900002<br/>日期：2010-05-10<br/>心情：震撼<br/>地点：北京<br/>从午门进"));
    }

    /** Publishing: the form's four fields reach the server; after 更新热点 the note is among 我的游记 and previews with its fields; 删除该游记 there deletes it. */
    @Test
    public void publishesANoteAndFindsItAmongMyNotes() throws Exception {
        open(2, "note", "更新成功！！！");
        YoujiPage notes = (YoujiPage) app.currentScreen;
        focus((GameScreen) field(notes, "template"), "upload1");
        fire();
        await("the note form", () -> current() instanceof PostForm);
        type("标题*", "黄山看日出");
        type("心情", "开心");
        type("地点", "黄山");
        type("内容*", "凌晨四点从北海宾馆出发，到清凉台看日出。");
        command("提交");
        await("the confirmation", () -> "游记发表成功".equals(shown()));
        assertTrue(server.requests.contains("/3g20/note/post_note.html?user=tester01&product=note"));
        await("the message to close", () -> shown() == null);
        menu("更新热点");
        await("the update", () -> "更新成功！！！".equals(shown()));
        await("the message to close", () -> shown() == null);
        menu("我的游记中心");
        await("my notes", () -> noteMode() == 3);
        assertEquals("[(1)  黄山看日出]", rows().toString());
        pick(0);
        await("the preview", () -> noteMode() == 8);
        assertTrue(server.requests.contains("/3g20/common/detail.html?product=note&objectId=306"));
        Draft draft = (Draft) field(notes, "draft");
        assertEquals("黄山看日出", draft.title);
        assertEquals("开心", draft.mood);
        assertEquals("黄山", draft.place);
        assertEquals("凌晨四点从北海宾馆出发，到清凉台看日出。", draft.content);
        menu("删除该游记");
        await("the answer", () -> "删除成功".equals(shown()) && noteMode() == 3);
        assertTrue(server.requests.contains("/3g20/common/delete.html?product=note&objectId=306"));
        assertEquals("[]", rows().toString());
    }

    /** A hot note saved as a net favourite: the server keeps it, the 收藏 tab lists it, and it opens from the note's own address. */
    @Test
    public void savesAHotNoteAsANetFavourite() throws Exception {
        open(2, "note", "更新成功！！！");
        YoujiPage notes = (YoujiPage) app.currentScreen;
        GameScreen page = (GameScreen) field(notes, "template");
        focus(page, "hotyouji");
        fire();
        await("the note", () -> noteMode() == 4);
        assertTrue(server.requests.contains("/3g20/note/get_note.html?id=301"));
        menu("收藏", "网络收藏");
        await("the confirmation", () -> AppResources.saveSuccessMsg.equals(shown()));
        assertTrue(server.requests.contains("/3g20/favor/favor.html?mode=add&product=note"
                + "&uri=http%3a%2f%2fwww.notesite.example%2fnote%2f301&title=%e8%a5%bf%e6%b9%96%e4%b8%80%e6%97%a5%e6%b8%b8%e6%94%bb%e7%95%a5"));
        await("the message to close", () -> shown() == null);
        rightSoftKey();
        await("the home page", () -> noteMode() == 1);
        tab(page, 5);
        await("the net favourites", () -> field(notes, "netFavorList") != null
                && ((SelectList) field(notes, "netFavorList")).list != null);
        assertEquals("西湖一日游攻略", ((SelectList) field(notes, "netFavorList")).list.getContact(0).title);
        focus(page, "mynetfavor");
        fire();
        await("the note again", () -> app.currentScreen == notes && noteMode() == 4 && ((Note) field(notes, "currentNote")).title.equals("西湖一日游攻略"));
        assertTrue(server.requests.contains("/note/301"));
    }

    /** A note without its text is not sent: the page says title and text are needed. */
    @Test
    public void refusesANoteWithoutText() throws Exception {
        open(2, "note", "更新成功！！！");
        menu("上传游记攻略");
        await("the note form", () -> current() instanceof PostForm);
        type("标题*", "只有标题");
        command("提交");
        await("the refusal", () -> "标题和正文不能为空！".equals(shown()));
        for (String r : server.requests) {
            assertTrue(r, !r.startsWith("/3g20/note/post_note.html"));
        }
    }

    /** Editing my note: a note emptied of its text is refused and the preview stays; the changed fields reach the server and the preview then shows them. */
    @Test
    public void editsMyNote() throws Exception {
        open(2, "note", "更新成功！！！");
        YoujiPage notes = (YoujiPage) app.currentScreen;
        menu("上传游记攻略");
        await("the note form", () -> current() instanceof PostForm);
        type("标题*", "黄山看日出");
        type("内容*", "凌晨四点出发。");
        command("提交");
        await("the confirmation", () -> "游记发表成功".equals(shown()));
        await("the message to close", () -> shown() == null);
        menu("更新热点");
        await("the update", () -> "更新成功！！！".equals(shown()));
        await("the message to close", () -> shown() == null);
        menu("我的游记中心");
        await("my notes", () -> noteMode() == 3);
        pick(0);
        await("the preview", () -> noteMode() == 8);
        menu("编辑我的游记");
        await("the edit form", () -> current() instanceof RecordEditForm);
        type("内容", "");
        command("提交");
        await("the refusal", () -> "标题和正文不能为空".equals(shown()));
        assertEquals(8, noteMode());
        await("the message to close", () -> shown() == null);
        menu("编辑我的游记");
        await("the edit form", () -> current() instanceof RecordEditForm);
        type("心情", "开心");
        type("内容", "凌晨四点从北海宾馆出发。");
        command("提交");
        await("the confirmation", () -> "游记修改成功".equals(shown()));
        assertTrue(server.requests.contains("/3g20/note/post_note.html?user=tester01&product=note&objectId=306"));
        await("the message to close", () -> shown() == null);
        menu("我的游记中心");
        await("my notes", () -> noteMode() == 3);
        pick(0);
        await("the preview", () -> noteMode() == 8);
        Draft draft = (Draft) field(notes, "draft");
        assertEquals("开心", draft.mood);
        assertEquals("凌晨四点从北海宾馆出发。", draft.content);
    }

    // ---- news ----

    static int newsState() throws Exception {
        return intField(app.currentScreen, "state");
    }

    /** Channels: a group's channels, a channel's articles (RSS), an article's summary, then its full text. */
    @Test
    public void readsAnArticleOfAChannel() throws Exception {
        open(10, "news", "更新热点成功");
        NewsScreen news = (NewsScreen) app.currentScreen;
        GameScreen page = (GameScreen) field(news, "template");
        tab(page, 2);
        focus(page, "channels");
        assertEquals("[旅游, 交通, 天气]", ((ItemListView) page.selectedNode.owner).items.toString());
        fire();
        await("the group's channels", () -> newsState() == 1);
        assertEquals("[国内旅游, 出境旅游]", rows().toString());
        pick(1);
        await("the articles", () -> newsState() == 2);
        assertTrue(server.requests.contains("/3g20/news/rss.html?id=abroad"));
        assertEquals(2, rows().size());
        assertTrue((String) rows().elementAt(0), ((String) rows().elementAt(0)).startsWith("(1)日本旅游签证放宽\r\n2010-06-05"));
        pick(0);
        await("the summary", () -> newsState() == 3);
        TextPanel2 text = (TextPanel2) field(news, "textView");
        assertTrue((String) field(text, "body"), ((String) field(text, "body")).indexOf("赴日个人旅游签证申请条件放宽") >= 0);
        fire();
        await("the full text", () -> newsState() == 4);
        assertTrue(server.requests.contains("/3g20/news/article.html?id=n201"));
        assertTrue((String) field(text, "body"), ((String) field(text, "body")).startsWith("日本驻华使馆宣布放宽"));
    }

    /** The last article of a channel offers the one before it and no next one. */
    @Test
    public void theLastArticleOfAChannelHasNoNext() throws Exception {
        openTheChannels();
        pick(1);
        await("the articles", () -> newsState() == 2);
        pick(1);
        await("the summary", () -> newsState() == 3);
        String body = field(field(app.currentScreen, "textView"), "body");
        assertTrue(body, body.indexOf("上一篇：日本旅游签证放宽") >= 0);
        assertTrue(body, body.indexOf("下一篇") < 0);
    }

    /** 频道 on the news home page, then its first group: that group's channels (state 1). */
    static GameScreen openTheChannels() throws Exception {
        open(10, "news", "更新热点成功");
        GameScreen page = (GameScreen) field(app.currentScreen, "template");
        tab(page, 2);
        focus(page, "channels");
        fire();
        await("the group's channels", () -> newsState() == 1);
        return page;
    }

    /** Subscribing: the channel is listed under 我的定制; subscribing it again is refused by the server. */
    @Test
    public void subscribesToAChannelOnce() throws Exception {
        GameScreen page = openTheChannels();
        NewsScreen news = (NewsScreen) app.currentScreen;
        menu("定制频道");
        await("the confirmation", () -> "定制成功！！！".equals(shown()));
        await("the message to close", () -> shown() == null);
        assertEquals("[国内旅游]", ((ItemListView) field(news, "myNewsList")).items.toString());
        menu("定制频道");
        await("the refusal", () -> "您已经定制过该频道".equals(shown()));
        await("the message to close", () -> shown() == null);
        rightSoftKey();
        await("the home page", () -> newsState() == -1);
        tab(page, 1);
        focus(page, "mynews");
        fire();
        await("the subscribed channel's articles", () -> newsState() == 2);
        assertTrue(server.requests.contains("/3g20/news/rss.html?id=dom"));
    }

    /** 更新频道列表 in a group's channels asks for the news product's update, as the screen first does, and lists the channels again. */
    @Test
    public void reloadsTheChannelList() throws Exception {
        openTheChannels();
        NewsScreen news = (NewsScreen) app.currentScreen;
        int asked = server.requests.size();
        menu("更新频道列表");
        await("the update", () -> "更新热点成功".equals(shown()));
        assertEquals("/3g20/common/update_hot.html?force=1&product=news", server.requests.get(asked));
        assertEquals(-1, newsState());
        assertEquals("[旅游, 交通, 天气]", ((ItemListView) field(news, "channelList")).items.toString());
    }

    /** The hot list holds more news than its rows: its last row is 更多>>, which opens every hot item in the list view. */
    @Test
    public void opensTheWholeHotList() throws Exception {
        open(10, "news", "更新热点成功");
        NewsScreen news = (NewsScreen) app.currentScreen;
        GameScreen page = (GameScreen) field(news, "template");
        focus(page, "hotnews");
        SelectList hot = (SelectList) page.selectedNode.owner;
        for (int i = 0; i < 20 && hot.getSelectedIndex() >= 0; i++) {
            key(56);
        }
        assertEquals(-1, hot.getSelectedIndex());
        fire();
        await("the whole hot list", () -> newsState() == 2);
        assertEquals(16, rows().size());
    }

    // ---- weather ----

    /** The picker's first level, then a link of the next (i-th link, from 0). */
    static void pickInPicker(int province, int city) throws Exception {
        await("the picker", () -> app.currentScreen instanceof DownloadScreen);
        await("the provinces", () -> server.requests.get(server.requests.size() - 1).equals("/3g20/user/setLocation.html"));
        Thread.sleep(500);
        paint();
        for (int i = 0; i <= province; i++) {
            key(-2);
        }
        fire();
        await("the cities", () -> server.requests.get(server.requests.size() - 1).startsWith("/3g20/user/setLocation.html?province="));
        Thread.sleep(500);
        paint();
        for (int i = 0; i <= city; i++) {
            key(-2);
        }
        fire();
    }

    static int weatherMode() throws Exception {
        return intField(app.currentScreen, "mode");
    }

    /** Weather lookup: the city chosen in the picker goes to the server; its current weather and four days are shown. */
    @Test
    public void showsTheWeatherOfACity() throws Exception {
        open(8, "weather", "更新成功！！！");
        WeatherScreen weather = (WeatherScreen) app.currentScreen;
        focus((GameScreen) field(weather, "weatherPanel"), "search1");
        fire();
        pickInPicker(0, 0); // 北京, 北京
        await("the city's weather", () -> app.currentScreen == weather && weatherMode() == 2);
        assertTrue(server.requests.contains("/3g20/weather/retrieve_weather.html?id=010"));
        assertEquals("城市:北京", field(weather, "title"));
        UserProfile city = (UserProfile) field(weather, "currentCity");
        assertEquals("晴", city.settings.text);
        assertEquals("26", city.settings.temperature);
        assertEquals(32, city.settings.icon);
        assertEquals("阵雨", city.slots[2].dayWeather);
        assertEquals("60%", city.slots[2].dayPrecip);
        key(56);
        assertEquals(1, intField(weather, "selectedIndex"));
    }

    /** Customizing: the city chosen is kept by the server and listed on the first tab; a city without weather is refused. */
    @Test
    public void customizesACityAndRefusesOneWithoutWeather() throws Exception {
        open(8, "weather", "更新成功！！！");
        WeatherScreen weather = (WeatherScreen) app.currentScreen;
        menu("定制城市");
        pickInPicker(1, 0); // 上海, 上海
        menu("确定");
        await("the confirmation", () -> "定制成功！！！".equals(shown()));
        assertTrue(server.requests.contains("/3g20/weather/customize_weather.html?mode=0&id=021"));
        SelectList mine = (SelectList) field(weather, "myWeatherView");
        assertEquals("[上海　　多云　　24℃]", mine.items.toString());
        assertTrue(app.store.get("myweather").indexOf("dnam=\"上海\"") > 0);
        await("the message to close", () -> shown() == null);
        menu("定制城市");
        pickInPicker(3, 1); // 浙江, 宁波
        menu("确定");
        await("the refusal", () -> "暂无宁波的天气".equals(shown()));
        assertEquals("[上海　　多云　　24℃]", ((SelectList) field(weather, "myWeatherView")).items.toString());
    }

    /** 热门城市: the cities the server lists; the one picked shows its weather. */
    @Test
    public void showsTheWeatherOfAHotCity() throws Exception {
        open(8, "weather", "更新成功！！！");
        WeatherScreen weather = (WeatherScreen) app.currentScreen;
        GameScreen page = (GameScreen) field(weather, "weatherPanel");
        tab(page, 2);
        focus(page, "hotsearch");
        ItemListView hot = (ItemListView) page.selectedNode.owner;
        assertEquals("[北京, 上海, 广州, 杭州]", hot.items.toString());
        key(54);
        assertEquals("上海", hot.getSelectedItem());
        fire();
        await("the city's weather", () -> app.currentScreen == weather && weatherMode() == 2);
        assertTrue(server.requests.contains("/3g20/weather/weather_list.html?city=%e4%b8%8a%e6%b5%b7"));
        assertEquals("城市:上海", field(weather, "title"));
    }
}
