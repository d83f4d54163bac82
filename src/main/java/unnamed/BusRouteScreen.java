/*
 * Runs a bus search screen on a MIDP canvas with many modes: a home form with three query fields,
 * province and city pickers, candidate-station pickers, result lists, a favourites list and a
 * search-history list. The int mode decides the title showScreen sets, the rows buildItemList
 * gives the shared ListView, the menu updateCommands installs, and where key, pointer and back
 * events go. Each request* method builds a URL with the query plus city and province and sends it
 * with an id from 4030 to 4035. onDataReceived picks a handler by that id, stores the parsed
 * result in a field and switches mode. Successful searches are saved as text records that
 * applyRecord later parses back into a new request, and the chosen "province#city" is persisted
 * and restored by init.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The midlet forwards paint, key, pointer, command, menu and network callbacks to this
 * ScreenListener. All screen state lives in the instance fields below, and releaseResources
 * empties them when the screen is left.
 */
public final class BusRouteScreen implements ScreenListener
{
    private Eu169MIDlet midlet;
    private GameCanvas canvas;
    /**
     * Current view. 0 is the home form, 1 and 3 list lines, 2 lists transfer routes, 4 lists the
     * stops of a line, 5 and 6 pick a province and a city, 7 shows line detail, 8 splits a
     * transfer route into lines, 9 to 11 pick stations, 20 is favourites and 21 is history. Every
     * method below branches on it.
     */
    private int mode;
    /**
     * These three values are indexes into form's segments, counted in the order buildSearchForm
     * adds them: 0 box, 1 label, 2 station-to-station field, 3 label, 4 line field, 5 label, 6
     * station field. onSelect compares homeMenu.selectedIndex with them, and the commands write
     * the field labels through them.
     */
    private static int FIELD_ROUTE_FROM = 4; // 线路名称
    private static int FIELD_ROUTE_TRANSFER = 2; // 起点和终点之间的线路
    private static int FIELD_ROUTE_TRANSFER_STOP = 6; // 车站名称
    /**
     * homeMenu draws and handles the form only in mode 0. listView serves every other mode, and
     * buildItemList refills it on each switch.
     */
    private MenuView homeMenu;
    private String title;
    private Font font;
    private ListView listView;
    /**
     * The widget list shown by homeMenu. Its field labels double as the last entered query text,
     * so rebuilding it resets them to the placeholder prompts.
     */
    private SegmentList form;

    /**
     * These four hold the query in progress. They feed the titles, the URLs, the history records
     * and the prefill data passed to the input forms.
     */
    private String lineName;
    private String transferFrom;
    private String transferTo;
    private String stopName;

    /**
     * Points at the menu array that updateCommands last handed to canvas.menu.
     */
    private TreeItem[] items;
    private ResponseParser loader;
    /**
     * Rows currently handed to listView. In modes 9 to 11 this is the result vector itself, not a
     * copy.
     */
    private Vector displayItems;

    // 当前选中的省份序号、城市和省份
    private int selectedProvince;
    /**
     * city and province stay null until the user picks a city or init restores one. Each request
     * method refuses to send while city is null or empty, and paint shows a prompt instead of the
     * city.
     */
    private String city;
    private String province;

    /**
     * Holds the last URL built by a request method. When no city is set, the URL is still built
     * but never sent.
     */
    private String url;

    // 线路查询结果
    private Detail selectedLine;
    /**
     * Result of a 4030 or 4035 response. onDataReceived clears and replaces it on each successful
     * parse, and modes 1, 3, 7 and 4 read from it or from selectedLine, which is one of its items.
     */
    private ItemList lineList;

    // 公交换乘查询结果列表
    private TagAttribute selectedStop;
    /**
     * Result of a 4033 response. Its expanded flag decides whether mode 2 rows show the short or
     * the long form, and whether selecting a row opens mode 8 or requests the stops of a line.
     */
    private ItemGroup stopList;

    // 车站查询结果
    private Vector stopLines;

    /**
     * fromList and toList hold the candidate start and end stations from a 4032 response and back
     * modes 9 and 10. stopNames holds the line names listed in mode 8.
     */
    private Vector fromList;
    private Vector toList;
    private Vector stopNames;

    /**
     * favoriteItems comes from store slot 2 of "busStore" and historyItems from slot 1.
     * loadHistory sets each one to null when its slot is empty.
     */
    private Vector favoriteItems;
    private Vector historyItems;

    /**
     * The midlet's menu registry. It supplies the options and back commands set in updateCommands.
     */
    private MenuRegistry settings;

    /**
     * Only takes references from the midlet. homeMenu, listView and form are created later in
     * init, so init must run before showScreen or paint does any real work.
     */
    public BusRouteScreen(Eu169MIDlet m)
    {
        this.mode = 0;

        this.selectedLine = null;
        this.lineList = null;
        this.selectedStop = null;
        this.stopList = null;
        this.listView = null;

        this.midlet = m;
        this.canvas = m.canvas;
        this.loader = m.parser;
        this.font = GameCanvas.defaultFont;
        this.settings = this.midlet.menus;
    }
    
    /**
     * Builds the form and list views, then opens the home form if a saved city exists or the
     * province picker otherwise.
     */
    public final void init()
    {
        // homeMenu starts just under the title bar at y = bar + 2 and is three bar heights plus 4
        // shorter than the canvas. Its bottom edge sits at height - 2·bar - 2, which leaves a
        // strip where paint draws the current-city line at height - 2·bar. listView is only two
        // bar heights shorter because it needs no such strip.
        homeMenu = new MenuView(canvas, 0, canvas.getSoftKeyBarHeight() + 2,
                                canvas.getWidth(),
                                canvas.getHeight() - canvas.getSoftKeyBarHeight() * 3 - 4);
        listView = new ListView(canvas, 0, canvas.getSoftKeyBarHeight() + 2,
                                canvas.getWidth(),
                                canvas.getHeight() - canvas.getSoftKeyBarHeight() * 2 - 4);
        buildSearchForm();
        homeMenu.items = form;
        homeMenu.layout();
        // The saved value has the form "province#city", as written by onSelect in mode 6.
        String saved = midlet.store.loadLastSelection();

        if (saved != null && saved.length() > 0)
        {
            Vector parts;

            // The value must split into exactly two parts. For example, "P#C" restores province P
            // and city C and opens mode 0, while a value without "#" or with extra "#" falls
            // through to the province picker (mode 5).
            if ((parts = StringUtil.split(saved, "#")) != null && parts.size() == 2)
            {
                this.province = (String)parts.elementAt(0);
                this.city = (String)parts.elementAt(1);
                showScreen(0, true);

                return;
            }

            showScreen(5, true);

            return;
        }

        showScreen(5, true);
    }

    /**
     * Re-reads both lists from the store on every call, so deletions show up at once. A list whose
     * slot has no entries is left null rather than empty, and every caller tests for null before
     * using it.
     */
    private void loadHistory()
    {
        if (this.favoriteItems != null)
        {
            this.favoriteItems.removeAllElements();
        }

        this.favoriteItems = null;

        if (midlet.store.countEntries("busStore", 2) > 0)
        {
            favoriteItems = midlet.store.load("busStore", 2);
        }

        if (this.historyItems != null)
        {
            this.historyItems.removeAllElements();
        }

        this.historyItems = null;

        if (midlet.store.countEntries("busStore", 1) > 0)
        {
            this.historyItems = midlet.store.load("busStore", 1);
        }
    }

    /**
     * Empties each list and drops every reference before returning to the midlet. Afterwards form,
     * homeMenu and listView are null, so init must run again before this screen can be shown.
     */
    private void releaseResources()
    {
        settings = null;
        selectedLine = null;
        selectedStop = null;
        listView = null;
        homeMenu = null;

        if (form != null)
        {
            form.clear();
            form = null;
        }

        if (lineList != null)
        {
            lineList.clear();
            lineList = null;
        }

        if (stopList != null)
        {
            stopList.clearItems();
            stopList = null;
        }

        if (displayItems != null)
        {
            displayItems.removeAllElements();
            displayItems = null;
        }

        if (stopLines != null)
        {
            stopLines.removeAllElements();
            stopLines = null;
        }

        if (fromList != null)
        {
            fromList.removeAllElements();
            fromList = null;
        }

        if (toList != null)
        {
            toList.removeAllElements();
            toList = null;
        }

        if (stopNames != null)
        {
            stopNames.removeAllElements();
            stopNames = null;
        }

        if (historyItems != null)
        {
            historyItems.removeAllElements();
            historyItems = null;
        }

        if (favoriteItems != null)
        {
            favoriteItems.removeAllElements();
            favoriteItems = null;
        }

        System.gc();
    }

    /**
     * Lays out one box and three label/field rows. With segment height h, the rows start at y 6,
     * 6+h+4 and 6+2h+8, so the last one ends at 3h+14, inside the box of height 3h+16 that starts
     * at y 2. For h = 20 the rows are at 6, 30 and 54, and the box spans 2 to 78.
     */
    private void buildSearchForm()
    {
        this.form = null;
        this.form = new SegmentList();

        int segHeight;

        int formHeight = (segHeight = GameCanvas.getDefaultSoftKeyBarHeight()) * 3 + 16;

        // The order of the add calls fixes the segment indexes that the FIELD_ROUTE_* constants
        // rely on, so inserting or reordering widgets here shifts them.
        Widget box;
        (box = new Widget(6, 2, canvas.getWidth() - 12, formHeight)).setOffset(
            0x1B1B1B, 0x1B1B1B);
        box.setLabel(4, "");
        form.add(box);

        String label = "站站查询：";
        // Each field starts 2 pixels after its label text. Its width W - 12 - labelWidth - 6 puts
        // its right edge at W - 10, inside the box that ends at W - 6. For W = 240 and labelWidth
        // 82, the field runs from x 90 with width 140 and ends at 230.
        int labelWidth = font.stringWidth(label) + 2;
        Widget seg;
        (seg = new Widget(8, 6, font.stringWidth(label) + 2, segHeight)).setOffset(
            0x1B1B1B, 0x1B1B1B);
        seg.setLabel(2, label);
        form.add(seg);

        String value = "输入起止车站";
        Widget field;
        (field = new Widget(8 + labelWidth, 6,
                            canvas.getWidth() - 12 - labelWidth - 6, segHeight)).setOffset(0x1B1B1B,
                                                                                           0x1B1B1B);
        // The placeholder text stays as the label until a query is entered. onSelect compares the
        // label with it to decide whether to prefill the input form with an empty string.
        field.setLabel(3, value);
        form.add(field);

        // Each new row starts one segment height plus a 4-pixel gap below the previous row.
        int yPos = 6 + segHeight + 4;

        String lineLabel = "线路查询：";
        int segWidth = font.stringWidth(lineLabel) + 2;
        Widget lineSeg;
        (lineSeg = new Widget(8, yPos, segWidth, segHeight)).setOffset(0x1B1B1B,
                                                                       0x1B1B1B);
        lineSeg.setLabel(2, lineLabel);
        form.add(lineSeg);

        String lineValue = "输入线路";
        Widget lineField;
        (lineField = new Widget(8 + segWidth, yPos,
                                canvas.getWidth() - 12 - segWidth - 6,
                                segHeight)).setOffset(0x1B1B1B, 0x1B1B1B);
        lineField.setLabel(3, lineValue);
        form.add(lineField);

        yPos = yPos + segHeight + 4;

        String stopLabel = "车站查询：";
        Widget stopSeg;
        (stopSeg = new Widget(8, yPos,
                              font.stringWidth(stopLabel) + 2,
                              segHeight)).setOffset(0x1B1B1B,
                                                    0x1B1B1B);
        stopSeg.setLabel(2, stopLabel);
        form.add(stopSeg);

        String stopValue = "输入车站";
        Widget stopField;
        (stopField = new Widget(8 + segWidth, yPos,
                                canvas.getWidth() - 12 - segWidth - 6,
                                segHeight)).setOffset(0x1B1B1B, 0x1B1B1B);
        stopField.setLabel(3, stopValue);
        form.add(stopField);
    }

    /**
     * Switches mode, sets the title for most modes, and when rebuild is true refills the list. It
     * then always refreshes the commands and repaints. Callers pass false when coming back to a
     * view whose rows and selection should stay as they were.
     */
    public final void showScreen(int mode, boolean rebuild)
    {
        this.mode = mode;

        switch (mode)
        {
            case 0:
                // The home title starts with an ideographic space used as padding.
                this.title = new StringBuffer("　").append(
                        AppResources.busSubwayTitle).toString();

                if (rebuild)
                {
                    buildSearchForm();
                    homeMenu.items = form;
                    homeMenu.layout();
                }

                break;

            case 1:

                // Mode 1 cannot be shown without results, so it falls back to the home form. Mode
                // 1 sets no title of its own and keeps the one onDataReceived wrote just before
                // switching here.
                if ((lineList == null) || (lineList.size() == 0))
                {
                    showScreen(0, false);

                    return;
                }

                if (rebuild)
                {
                    buildItemList();
                }

                break;

            case 2:

                if (rebuild)
                {
                    buildItemList();
                }

                // String.valueOf turns a null transferFrom into the text "null" instead of
                // throwing.
                this.title = new StringBuffer(String.valueOf(transferFrom)).append(" 到 ").append(
                        transferTo).append(" 的线路").toString();

                System.gc();

                break;

            case 3:

                if (rebuild)
                {
                    buildItemList();
                }

                this.title = new StringBuffer("经过 ").append(stopName).append(" 的所有车次")
                                 .toString();

                break;

            case 4:
                this.title = new StringBuffer(String.valueOf(lineName)).append(" 途经站点")
                                 .toString();

                if (rebuild)
                {
                    buildItemList();
                }

                break;
            case 5:
                // The province list is always rebuilt. When rebuild is false, as on the way back
                // from the city list, the previously chosen province row is highlighted again.
                this.title = "  请选择省份";

                buildItemList();
                if (!rebuild) {
                    this.listView.setSelectedIndex(this.selectedProvince);
                }
                break;
            case 6:
                this.title = "  请选择城市";

                if (rebuild)
                {
                    buildItemList();
                }

                break;

            case 7:
                // Reads selectedLine.name, so selectedLine must already be set, as onSelect does
                // in mode 1.
                this.title = new StringBuffer("  ").append(selectedLine.name)
                                 .toString();

                if (rebuild)
                {
                    buildItemList();
                }

                break;

            case 8:
                this.title = "  查看中转车次信息";

                if (rebuild)
                {
                    buildItemList();
                }

                break;

            case 9:
                this.title = "  请选择起点站：";

                if (rebuild)
                {
                    buildItemList();
                }

                break;

            case 10:
                this.title = "  请选择终点站：";

                if (rebuild)
                {
                    buildItemList();
                }

                break;

            case 11:
                this.title = "  请选择车站：";

                if (rebuild)
                {
                    buildItemList();
                }

                break;

            case 20:
                this.title = "我的收藏";
                // Favourites and history reload from the store on every visit, so entries added or
                // deleted meanwhile are shown.
                loadHistory();

                if (rebuild)
                {
                    buildItemList();
                }

                break;
            case 21:
                loadHistory();
                this.title = "搜索历史";

                if (rebuild)
                {
                    buildItemList();
                }

                break;
        }

        // updateCommands runs on every switch, even without a rebuild, because the menu and the
        // centre label depend on the mode.
        updateCommands();
        canvas.repaint();
    }

    /**
     * Puts the options and back commands on the bar, hands canvas.menu the menu array for the
     * current mode and sets a default centre label. updateSoftKeys then may replace that label
     * depending on header focus.
     */
    private void updateCommands()
    {
        canvas.commandBar.setCommands(settings.optionsCommand, null,
                                      settings.backCommand);

        switch (this.mode)
        {
            case 0:
                items = null;
                // canvas.menu is shared with other screens, so its items must be set again on each
                // mode change.
                items = midlet.menus.busMenu;
                canvas.menu.items = items;

                canvas.commandBar.setCenterLabel("打开");

                break;

            case 1:
                items = null;
                items = midlet.menus.busStopMenu;
                this.canvas.menu.items = this.items;

                this.canvas.commandBar.setCenterLabel("线路详情");

                break;

            case 2:
                items = null;
                items = midlet.menus.trainSmsMenu;
                this.canvas.menu.items = this.items;

                this.canvas.commandBar.setCenterLabel("打开");

                break;

            case 3:
                items = null;
                items = midlet.menus.stationSmsMenu;
                this.canvas.menu.items = this.items;

                this.canvas.commandBar.setCenterLabel("打开");

                break;

            case 4:
                items = null;
                items = midlet.menus.stopSmsMenu;
                this.canvas.menu.items = this.items;

                this.canvas.commandBar.setCenterLabel("该车站所有线路");

                break;

            case 5:
                items = null;
                items = midlet.menus.footerMenu;
                this.canvas.menu.items = this.items;

                this.canvas.commandBar.setCenterLabel("打开");

                break;

            case 6:
                items = null;
                items = midlet.menus.footerMenu;
                this.canvas.menu.items = this.items;

                this.canvas.commandBar.setCenterLabel("选择");

                break;
            case 7:
                items = null;
                items = midlet.menus.trainSmsMenu;
                this.canvas.menu.items = this.items;

                this.canvas.commandBar.setCenterLabel("线路详情");

                break;
            case 8:
                items = null;
                items = midlet.menus.footerMenu;
                this.canvas.menu.items = this.items;

                this.canvas.commandBar.setCenterLabel("线路详情");

                break;

            case 9:
            case 10:
            case 11:
                items = null;
                items = midlet.menus.footerMenu;
                this.canvas.menu.items = this.items;

                this.canvas.commandBar.setCenterLabel("选择");

                break;

            case 20:
                items = midlet.menus.deleteFavoriteMenu;
                this.canvas.menu.items = this.items;
                this.canvas.commandBar.setCenterLabel("打开");

                break;

            case 21:
                items = midlet.menus.clearSearchHistoryMenu;
                this.canvas.menu.items = this.items;
                this.canvas.commandBar.setCenterLabel("搜索");

                break;
        }

        // Runs last so that its header-focus check can override the centre label chosen above.
        updateSoftKeys();
    }

    /**
     * Replaces the row vector and fills it for the current mode, with rows numbered "(n)" from 1.
     * In every case except the early return in mode 4, it ends by handing the rows to listView and
     * reloading it with this screen's id.
     */
    private void buildItemList()
    {
        if (displayItems != null)
        {
            displayItems.removeAllElements();
            displayItems = null;
        }
        displayItems = new Vector();

        if ((this.mode == 1) || (this.mode == 3))
        {
            // Modes 1 and 3 show one row per line. When both address and zip are set, a second row
            // line "address--zip" follows a CRLF. For example, name "12" with both values set
            // gives "(1)12\r\nA--B".
            for (int i = 0; i < lineList.size(); i++)
            {
                Detail item = lineList.getItem(i);

                String itemStr = new StringBuffer("(").append(i + 1).append(
                        ")").append(lineList.getItem(i).name).toString();

                if ((item.address != null) && (item.zip != null))
                {
                    itemStr = new StringBuffer(itemStr).append("\r\n")
                                  .append(item.address).append("--")
                                  .append(item.zip).toString();
                }

                displayItems.addElement(itemStr);
            }
        }
        else if (this.mode == 2)
        {
            // The expanded form shows the approximate stop count nameStart + valueStart. For
            // nameStart 5 and valueStart 3, the row reads "(1) [约8站] name [在] extra [转] value".
            if (stopList.expanded)
            {
                for (int i = 0; i < stopList.getItemCount(); i++)
                {
                    TagAttribute item = stopList.getItem(i);
                    String itemStr = new StringBuffer("(").append(i + 1)
                                         .append(") [约")
                                         .append((item.nameStart +
                                                  item.valueStart)).append("站] ")
                                         .append(item.name).append(" [在] ")
                                         .append(item.extra).append(" [转] ")
                                         .append(item.value).toString();
                    displayItems.addElement(itemStr);
                }
            }
            else
            {
                // The collapsed form shows only nameStart as the stop count, for example "(2) [7站]
                // name".
                for (int i = 0; i < stopList.getItemCount(); i++)
                {
                    TagAttribute item = stopList.getItem(i);
                    String itemStr = new StringBuffer("(").append(i + 1)
                                         .append(") [").append(item.nameStart)
                                         .append("站] ").append(item.name)
                                         .toString();
                    displayItems.addElement(itemStr);
                }
            }
        }
        else if (this.mode == 7)
        {
            // Line detail is a single row holding the line's phone text.
            displayItems.addElement(selectedLine.phone);
        }
        else if (this.mode == 4)
        {
            Vector parts;

            // The note field holds the stops separated by "/". If the split yields null, the
            // method returns before touching listView, so the list keeps whatever rows it showed
            // before.
            if ((parts = StringUtil.split(selectedLine.note, "/")) == null)
            {
                return;
            }

            for (int i = 0; i < parts.size(); i++)
            {
                displayItems.addElement(new StringBuffer("(").append(i + 1)
                                            .append(")")
                                            .append((String)parts.elementAt(i))
                                            .toString());
            }

            parts.removeAllElements();
        }
        else if (this.mode == 5)
        {
            for (int i = 0; i < AppResources.stationProvinceNames.length; i++)
            {
                displayItems.addElement(new StringBuffer("(").append(i + 1)
                                            .append(")")
                                            .append(AppResources.stationProvinceNames[i])
                                            .toString());
            }
        }
        else if (this.mode == 6)
        {
            // The city names of the chosen province come from the row of stationTable that
            // selectedProvince indexes.
            String[] names = AppResources.stationTable[this.selectedProvince];

            for (int i = 0; i < names.length; i++)
            {
                displayItems.addElement(new StringBuffer("(").append(i + 1)
                                            .append(")").append(names[i])
                                            .toString());
            }
        }
        else if (this.mode == 8)
        {
            // stopNames collects the names from selectedStop.name followed by those from
            // selectedStop.value, so list position i matches stopNames element i, which onSelect
            // in mode 8 relies on.
            if (stopNames != null)
            {
                stopNames.removeAllElements();
                stopNames = null;
            }
            stopNames = StringUtil.split(selectedStop.name, "/");

            Vector tail;
            tail = StringUtil.split(selectedStop.value, "/");

            for (int i = 0; i < stopNames.size(); i++)
            {
                displayItems.addElement(new StringBuffer("(").append(i + 1)
                                            .append(")")
                                            .append(stopNames.elementAt(i))
                                            .toString());
            }

            // Tail rows are numbered with stopNames.size() after each append, so numbering
            // continues. For name "1/2" and value "3", the rows are (1)1, (2)2 and (3)3.
            for (int i = 0; i < tail.size(); i++)
            {
                stopNames.addElement(tail.elementAt(i));
                displayItems.addElement(new StringBuffer("(")
                                            .append(stopNames.size())
                                            .append(")")
                                            .append(tail.elementAt(i))
                                            .toString());
            }

            if (tail != null)
            {
                tail.removeAllElements();
            }
        }
        else if (this.mode == 9)
        {
            // The picker modes show the split response vectors as they are, without numbering, so
            // the selected index maps straight to the element that onSelect reads.
            displayItems = this.fromList;
        }
        else if (this.mode == 10)
        {
            displayItems = this.toList;
        }
        else if (this.mode == 11)
        {
            displayItems = this.stopLines;
        }
        else if (this.mode == 20)
        {
            // Favourites rows show the stored text "province city:line" behind the number.
            if (favoriteItems != null)
            {
                for (int i = 0; i < favoriteItems.size(); i++)
                {
                    String itemStr = new StringBuffer("(").append(Integer.toString(i + 1))
                                         .append(")")
                                         .append(favoriteItems.elementAt(i)
                                                              .toString())
                                         .toString();
                    displayItems.addElement(itemStr);
                }
            }
        }
        else if ((this.mode == 21) && (historyItems != null))
        {
            for (int i = 0; i < historyItems.size(); i++)
            {
                String itemStr = new StringBuffer("(").append(Integer.toString(i + 1))
                                     .append(")")
                                     .append(historyItems.elementAt(i)
                                                         .toString())
                                     .toString();
                // 去掉末尾的记录类型标记
                displayItems.addElement(itemStr.substring(0,
                                                          itemStr.length() -
                                                          3));
            }
        }

        // The list is reloaded even when displayItems is empty, as in mode 20 or 21 with a null
        // list.
        listView.items = displayItems;
        listView.reload(getScreenId());
    }

    /**
     * Handles menu, form and back commands. Every path returns 0, so callers cannot learn from the
     * return value whether a save or delete happened.
     */
    public final int handleCommand(int cmd, Object[] data)
    {
        switch (cmd)
        {
            case 4007:

                // getScreenId always returns 10, so this compares midlet.screenId with
                // 10. When the mode also matches screenArg, the screen is released and the midlet
                // goes back to the screen that opened it instead of stepping back to a previous mode.
                if ((getScreenId() == midlet.screenId) &&
                        (this.mode == midlet.screenArg))
                {
                    releaseResources();
                    midlet.goBack();

                    break;
                }
                else if (this.mode == 0)
                {
                    releaseResources();
                    midlet.showMainMenu();

                    System.gc();
                }
                else if (this.mode == 4)
                {
                    // Back walks up the drill-down: 4 returns to 7, 7 to 1 and 8 to 2, each
                    // rebuilt from the stored results.
                    showScreen(7, true);
                }
                else if (this.mode == 7)
                {
                    showScreen(1, true);
                }
                else if ((this.mode == 1) || (this.mode == 2) ||
                             (this.mode == 3))
                {
                    // Returning from result lists and pickers passes false, so the form keeps its
                    // field labels showing the last queries.
                    showScreen(0, false);
                }
                else if (this.mode == 5)
                {
                    // Leaving the province list, favourites or history rebuilds the form, which
                    // resets all field labels to their placeholders.
                    showScreen(0, true);
                }
                else if (this.mode == 6)
                {
                    showScreen(5, false);
                }
                else if (this.mode == 8)
                {
                    showScreen(2, true);
                }
                else if (this.mode == 10)
                {
                    showScreen(0, false);
                }
                else if (this.mode == 9)
                {
                    showScreen(0, false);
                }
                else if (this.mode == 11)
                {
                    showScreen(0, false);
                }
                else if ((this.mode == 20) || (this.mode == 21))
                {
                    showScreen(0, true);
                }

                System.gc();

                break;

            case 4015:
                midlet.showCanvas(canvas);

                break;

            case 4017:
                // Cancels the request in flight. No response handler runs for it here.
                this.midlet.network.cancel();

                break;

            case 4030:
                // 4030 arrives here as the result of the line input form with the entered text in
                // data[0], and shares its number with the network id of the line search. The text
                // becomes the line field label and the query.
                lineName = (String)data[0];
                form.getSegment(FIELD_ROUTE_FROM).label = (String)data[0];

                midlet.showCanvas(canvas);
                requestLineDetail(lineName);

                break;

            case 4032:
                // data[0] and data[1] are the start and end station. The station-to-station field
                // shows them as "from--to", and the request returns candidate station lists rather
                // than routes.
                transferFrom = (String)data[0];
                transferTo = (String)data[1];

                form.getSegment(FIELD_ROUTE_TRANSFER).label = new StringBuffer(String.valueOf((String)data[0])).append("--")
                                                                  .append((String)data[
                                                                          1])
                                                                   .toString();

                midlet.showCanvas(canvas);
                requestTransfer(transferFrom, transferTo);

                break;

            case 4034:
                // The station text labels the station field and starts a 4034 request for matching
                // station names.
                stopName = (String)data[0];

                form.getSegment(FIELD_ROUTE_TRANSFER_STOP).label = ((String)data[
                        0]);

                midlet.showCanvas(canvas);
                requestStationLines(stopName);

                break;
            case 5009:
                midlet.showText(this, AppResources.promotionText);
                break;
            case 5011:
                midlet.openHelp(this, getScreenId());

                break;

            case 5020:
                showScreen(5, true);

                break;

            case 5022:
            case 5024:
            case 5026:
                // All three share commands build the same text from the current mode in showInfo.
                showInfo();

                break;

            case 5025:
                releaseResources();
                midlet.showMainMenu();

                break;

            case 5790:
                // The favourites list opens only when the store has at least one entry. Otherwise
                // a message is shown and the mode stays as it was.
                loadHistory();

                if ((this.favoriteItems == null) || (this.favoriteItems.size() <= 0))
                {
                    canvas.listPanel.showMessage(null, AppResources.noFavoritesMsg,
                                                 3);

                    return 0;
                }

                showScreen(20, true);

                break;

            case 5795:
                // History follows the same rule as favourites: an empty store shows a message and
                // leaves the mode unchanged.
                loadHistory();

                if ((this.historyItems == null) || (this.historyItems.size() <= 0))
                {
                    canvas.listPanel.showMessage(null,
                                                 AppResources.noSearchHistoryMsg, 3);

                    return 0;
                }

                showScreen(21, true);

                break;

            case 5800:
                int index = listView.selectedIndex;
                String s = "";

                if ((province != null) & (province.length() > 0) &
                        (city != null) && (city.length() > 0))
                {
                    s = new StringBuffer(province).append(" ").append(
                            city).append(":").toString();
                }

                String content = new StringBuffer(s).append(lineList.getItem(index)
                                                                     .name).toString();

                // An identical entry is rejected before the count check, and at most 10 favourites
                // are kept. A failed add falls through without any message.
                if (midlet.store.containsEntry("busStore", 2, content))
                {
                    canvas.listPanel.showMessage(null, AppResources.alreadySavedMsg,
                                                 3);

                    return 0;
                }

                if (midlet.store.countEntries("busStore", 2) >= 10)
                {
                    canvas.listPanel.showMessage(null, AppResources.saveLimitMsg, 3);

                    return 0;
                }

                if (midlet.store.add("busStore", 2, content))
                {
                    canvas.listPanel.showMessage(null, AppResources.saveSuccessMsg,
                                                 3);

                    return 0;
                }

                break;
            case 5802:
                // The history slot is cleared only when it has entries. On success the history
                // view reloads, which shows an empty list.
                if ((midlet.store.countEntries("busStore", 1) > 0) &&
                        midlet.store.removeAll("busStore", 1))
                {
                    canvas.listPanel.showMessage(null,
                                                 AppResources.deleteSuccessMsg, 3);
                    showScreen(21, true);
                }

                break;
            case 5804:
                // Favourites rows are built in favoriteItems order, so the list index is also the
                // store position to remove.
                int index1 = listView.selectedIndex;

                if (midlet.store.removeAt("busStore", 2, index1))
                {
                    canvas.listPanel.showMessage(null,
                                                 AppResources.deleteSuccessMsg, 3);
                    showScreen(20, true);
                }

                break;
            case 5806:
                // Clears all favourites and redraws the now empty favourites list.
                if (midlet.store.removeAll("busStore", 2))
                {
                    canvas.listPanel.showMessage(null,
                                                 AppResources.deleteSuccessMsg, 3);
                    showScreen(20, true);
                }

                break;
        }

        return 0;
    }
    /**
     * The values 8, 1, 6, 2 and 5 are the Canvas game actions FIRE, UP, DOWN, LEFT and RIGHT, and
     * 53, 50, 56, 52 and 54 are the codes of keypad keys 5, 2, 8, 4 and 6. So both the navigation
     * keys and the number pad select and move.
     */
    public final void onKeyPressed(int keyCode)
    {
        int action;
        if (((action = canvas.mapKeyCode(keyCode)) == 8) ||
            (keyCode == 53))
        {
          this.onSelect();
        }
        else if ((action == 1) || (keyCode == 50) ||
                     (action == 6) || (keyCode == 56) ||
                     (action == 2) || (keyCode == 52) ||
                     (action == 5) || (keyCode == 54))
        {
            if (mode == 0)
            {
                homeMenu.keyPressed(keyCode);
            }
            else if ((this.mode == 1) || (this.mode == 2) ||
                         (mode == 3) || (mode == 4) || (mode == 5) ||
                         (mode == 6) || (mode == 7) || (mode == 8) ||
                         (mode == 9) || (mode == 10) || (mode == 11) ||
                         (mode == 20) || (mode == 21))
            {
                listView.keyPressed(keyCode);
            }

            // Moving may give focus to or take it from the list header, which changes the centre
            // label.
            updateSoftKeys();
        }

        // Repaints after any key, even one that did nothing.
        canvas.repaint();
    }
    
    /**
     * Acts on the centre key in each mode. The home form opens the input form for the selected
     * field, and the list modes first check whether the list header has focus. If it does, the
     * press goes to the header as key 5 (code 53); otherwise the selected row drives the next view
     * or request.
     */
    private void onSelect()
    {
        if (this.mode == 0)
        {
            int key;
            if ((key = homeMenu.selectedIndex) == FIELD_ROUTE_FROM)
            {
                String forms;
                // The placeholder prompt is replaced by an empty string, so the input form opens
                // blank instead of showing the prompt as text.
                if ((forms = form.getSegment(FIELD_ROUTE_FROM).label).equals("输入线路"))
                {
                    forms = "";
                }

                Object[] data = new Object[]
                {
                    forms};

                LineEditForm f = new LineEditForm(AppResources.appName);

                midlet.showForm(f, this, data);
            }
            else if (key == FIELD_ROUTE_TRANSFER)
            {
                // The route form gets the current start and end, which are null before the first
                // search.
                Object[] data = new Object[]
                {
                    transferFrom, transferTo};

                RouteSearchForm f = new RouteSearchForm(AppResources.appName);
                midlet.showForm(f, this, data);
            }
            else if (key == FIELD_ROUTE_TRANSFER_STOP)
            {
                String forms;
                if ((forms = form.getSegment(FIELD_ROUTE_TRANSFER_STOP).label).equals("输入车站"))
                {
                    forms = "";
                }

                Object[] data = new Object[]
                {
                    forms};
                StationForm f = new StationForm(AppResources.appName);
                midlet.showForm(f, this, data);
            }
        }
        else if (mode == 1)
        {
            if (listView.focusOnHeader == 1)
            {
                listView.keyPressed(53);
            }
            else
            {
                int key = listView.selectedIndex;
                // Keeps the chosen line so that modes 7 and 4 and the share text can read its
                // phone and note fields.
                this.selectedLine = lineList.getItem(key);
                this.lineName = this.selectedLine.name;
                showScreen(7, true);
            }
        }
        else if (this.mode == 7)
        {
            if (listView.focusOnHeader == 1)
            {
                listView.keyPressed(53);
            }
            else
            {
                showScreen(4, true);
            }
        }
        else if (this.mode == 2)
        {
            if (listView.focusOnHeader == 1)
            {
                listView.keyPressed(53);
            }
            else
            {
                int key = listView.selectedIndex;
                this.selectedStop = stopList.getItem(key);

                // Expanded transfer rows open the per-line split in mode 8. Collapsed rows request
                // the stops of the named line, whose response (4030) replaces lineList.
                if (stopList.expanded)
                {
                    showScreen(8, true);
                }
                else
                {
                    this.lineName = this.selectedStop.name;
                    requestLineStops(this.selectedStop.name);
                }
            }
        }
        else if (this.mode == 8)
        {
            if (listView.focusOnHeader == 1)
            {
                listView.keyPressed(53);
            }
            else
            {
                int key = listView.selectedIndex;

                // Works because buildItemList numbers mode 8 rows in stopNames order.
                this.lineName = ((String)this.stopNames.elementAt(key));

                requestLineStops(this.lineName);
            }
        }
        else if (this.mode == 3)
        {
            if (listView.focusOnHeader == 1)
            {
                listView.keyPressed(53);
            }
            else
            {
                showScreen(7, true);
            }
        }
        else if (this.mode == 4)
        {
            if (listView.focusOnHeader == 1)
            {
                listView.keyPressed(53);
            }
            else
            {
                int key = listView.selectedIndex;

                // Splits the note again the same way buildItemList did, so the selected index
                // picks the same stop that row showed.
                this.stopName = (String)StringUtil.split(this.selectedLine.note, "/").elementAt(key);
                // The stop is sent as a 4035 request. Its lines come back into lineList and are
                // shown in mode 1.
                requestStopLines(this.stopName);
            }
        }
        else if (this.mode == 5)
        {
            if (listView.focusOnHeader == 1)
            {
                listView.keyPressed(53);
            }
            else
            {
                // Remembered so that mode 6 can list this province's cities and so that going back
                // to mode 5 highlights it again.
                this.selectedProvince = listView.selectedIndex;
                showScreen(6, true);
            }
        }
        else if (this.mode == 6)
        {
            if (listView.focusOnHeader == 1)
            {
                listView.keyPressed(53);
            }
            else
            {
                this.province = AppResources.stationProvinceNames[(this.selectedProvince)];
                this.city = AppResources.stationTable[(this.selectedProvince)][(
                        this.listView.selectedIndex)];

                // Persisted as "province#city", the exact form init splits on "#" at start-up.
                midlet.store.saveLastSelection(new StringBuffer(String.valueOf(this.province)).append(
                        "#").append(this.city).toString());

                showScreen(0, false);
            }
        }
        else if (this.mode == 9)
        {
            if (listView.focusOnHeader == 1)
            {
                listView.keyPressed(53);
            }
            else
            {
                int key = listView.selectedIndex;
                transferFrom = ((String)fromList.elementAt(key));

                // The field label is updated as soon as the start is chosen. transferTo still
                // holds the text from the last form entry.
                form.getSegment(FIELD_ROUTE_TRANSFER).label = new StringBuffer(String.valueOf(transferFrom)).append("--")
                                                                  .append(transferTo)
                                                                       .toString();

                showScreen(10, true);
            }
        }
        else if (this.mode == 10)
        {
            if (listView.focusOnHeader == 1)
            {
                listView.keyPressed(53);
            }
            else
            {
                int key = listView.selectedIndex;
                transferTo = ((String)toList.elementAt(key));

                form.getSegment(FIELD_ROUTE_TRANSFER).label = new StringBuffer(String.valueOf(transferFrom)).append("--")
                                                                  .append(transferTo)
                                                                       .toString();

                // The home form is shown first, so the route list that the 4033 response opens
                // replaces it, and pressing back from there returns to it.
                showScreen(0, false);
                requestDirectRoutes(transferFrom, transferTo);
            }
        }
        else if (this.mode == 11)
        {
            if (listView.focusOnHeader == 1)
            {
                listView.keyPressed(53);
            }
            else
            {
                int key = listView.selectedIndex;
                this.stopName = ((String)this.stopLines.elementAt(key));

                // The exact station name from the list replaces the typed text in the field before
                // its lines are requested.
                this.form.getSegment(FIELD_ROUTE_TRANSFER_STOP).label = this.stopName;
                showScreen(0, false);
                this.requestStopLines(this.stopName);
            }
        }
        else if (this.mode == 21)
        {
            if (this.listView.focusOnHeader == 1)
            {
                this.listView.keyPressed(53);
            }
            else
            {
                // Reached only after listView.focusOnHeader was already read above.
                if (listView == null)
                {
                    return;
                }

                int key = this.listView.selectedIndex;

                // Guards against a selection beyond the loaded history, such as a list with fewer
                // rows than the index.
                if ((this.historyItems == null) ||
                        (key >= this.historyItems.size()))
                {
                    return;
                }

                // The full stored record, including its CRLF and type digit suffix, goes to
                // applyRecord, which needs that suffix to choose the query type.
                String targetText = this.historyItems.elementAt(key).toString();
                this.applyRecord(targetText);
            }
        }
        else if (this.mode == 20)
        {
            if (this.listView.focusOnHeader == 1)
            {
                this.listView.keyPressed(53);
            }
            else
            {
                if (this.listView == null)
                {
                    return;
                }

                int key = this.listView.selectedIndex;

                if ((this.favoriteItems == null) ||
                        (key >= this.favoriteItems.size()))
                {
                    return;
                }

                String targetText = this.favoriteItems.elementAt(key)
                                        .toString();

                // 收藏格式："省份 城市:线路"
                int pos = targetText.indexOf(" ");

                // The text is split at the first space and then at the first colon. For example,
                // "P C:12" gives province "P", city "C" and line "12". Text without a space or
                // colon makes substring throw, because indexOf returns -1.
                String provinceVal = targetText.substring(0, pos);
                String remainder = targetText.substring(pos + 1);
                pos = remainder.indexOf(":");

                String cityVal = remainder.substring(0, pos);
                String lineVal = remainder.substring(pos + 1);

                if (!provinceVal.equals(this.province))
                {
                    this.province = provinceVal;
                }

                if (!cityVal.equals(this.city))
                {
                    this.city = cityVal;
                }

                this.lineName = lineVal;
                // The place taken from the favourite replaces the current city before the stop
                // request is sent.
                requestLineStops(this.lineName);
            }
        }
    }

    /**
     * Splits a history record into place and query and resends the query. The first space ends the
     * province and the first colon after it ends the city, and the rest carries the query, four
     * spaces, the time and the type suffix.
     */
    private void applyRecord(String itemText)
    {
        String ret = itemText;
        int pos = itemText.indexOf(" ");

        String provinceVal = ret.substring(0, pos);
        String remainder = ret.substring(pos + 1);
        pos = remainder.indexOf(":");

        String cityVal = remainder.substring(0, pos);
        String lineVal = remainder.substring(pos + 1);

        if (!provinceVal.equals(this.province))
        {
            this.province = provinceVal;
        }

        if (!cityVal.equals(this.city))
        {
            this.city = cityVal;
        }


        // 记录末尾的 "\r\n0"、"\r\n1"、"\r\n2" 表示线路、换乘、车站查询
        if (lineVal.indexOf("\r\n0") >= 0)
        {
            // For "P C:12    08:05:09 yyyy/MM/dd\r\n0", lineVal starts with "12    ", so the text
            // before the first four spaces, "12", is requested as a line again.
            if ((pos = lineVal.indexOf("    ")) >= 0)
            {
                this.lineName = lineVal.substring(0, pos);
                requestLineDetail(this.lineName);
            }
        }
        else if (lineVal.indexOf("\r\n1") >= 0)
        {
            // A transfer record body looks like "A--B    time\r\n1". The start is the text before
            // "--" and the end is the text between "--" and the first four spaces, which gives "A"
            // and "B".
            pos = lineVal.indexOf("--");

            String start = lineVal.substring(0, pos);
            String end = lineVal.substring(pos + 2,
                                           lineVal.indexOf("    "));

            this.transferFrom = start;
            this.transferTo = end;
            requestTransfer(this.transferFrom, this.transferTo);
        }
        else if (lineVal.indexOf("\r\n2") >= 0)
        {
            // A station record keeps the station name before the four spaces and resends it as a
            // 4034 station query.
            if ((pos = lineVal.indexOf("    ")) >= 0)
            {
                this.stopName = lineVal.substring(0, pos);
                requestStationLines(this.stopName);
            }
        }
    }

    /**
     * Appends one history record. Its text is the "province city:" prefix, then the query, four
     * spaces, a "HH:mm:ss yyyy/MM/dd" time stamp and "\r\n" followed by the type digit: 0 for a
     * line, 1 for a transfer, 2 for a station. applyRecord and the mode 21 list depend on this
     * exact layout.
     */
    private void saveRecord(int type)
    {
        Date today = new Date();

        Calendar ca;
        (ca = Calendar.getInstance()).setTime(today);


        // Calendar fields 1, 2, 5, 11, 12 and 13 are YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY,
        // MINUTE and SECOND. MONTH counts from 0, hence the +1.
        String y = Integer.toString(ca.get(1));

        String mt = null;
        StringBuffer sbuf;
        String m;
        // Single-digit values get a leading zero. For example, MONTH 2 becomes "3" and then "03".
        // The same rule applies to the day, hour, minute and second below.
        if ((m = Integer.toString(ca.get(2) + 1)).length() == 1)
        {
            sbuf = new StringBuffer("0");
            mt = sbuf.append(m).toString();
        }
        else
        {
            mt = m;
        }

        String dt = null;
        String d;
        if ((d = Integer.toString(ca.get(5))).length() == 1)
        {
            sbuf = new StringBuffer("0");
            dt = sbuf.append(d).toString();
        }
        else
        {
            dt = d;
        }

        String h;
        String ht;
        if ((h = Integer.toString(ca.get(11))).length() == 1)
        {
            sbuf = new StringBuffer("0");
            ht = sbuf.append(h).toString();
        }
        else
        {
            ht = h;
        }

        String min;
        String mint;
        if ((min = Integer.toString(ca.get(12))).length() == 1)
        {
            sbuf = new StringBuffer("0");
            mint = sbuf.append(min).toString();
        }
        else
        {
            mint = min;
        }

        String s;
        String st;
        if ((s = Integer.toString(ca.get(13))).length() == 1)
        {
            sbuf = new StringBuffer("0");
            st = sbuf.append(s).toString();
        }
        else
        {
            st = s;
        }

        String timeRec = new StringBuffer().append(ht).append(":").append(mint)
                             .append(":").append(st)
                             .append(" ").append(y)
                             .append("/").append(mt)
                             .append("/").append(dt)
                             .toString();

        String s1 = "";

        // Without both place names the prefix is empty. applyRecord, however, looks for a space
        // and a colon before the query.
        if ((this.province != null) & (this.province.length() > 0) &
                (this.city != null) && (this.city.length() > 0))
        {
            s1 = new StringBuffer(this.province).append(" ").append(
                    this.city).append(":").toString();
        }

        // With a type other than 0, 1 or 2, only the prefix would be stored.
        String content = s1;

        if (type == 0)
        {
            content = new StringBuffer(s1).append(this.lineName)
                          .append("    ").append(timeRec)
                          .append("\r\n0")
                          .toString();
        }
        else if (type == 1)
        {
            content = new StringBuffer(s1).append(this.transferFrom)
                          .append("--").append(this.transferTo)
                          .append("    ").append(timeRec)
                          .append("\r\n1")
                          .toString();
        }
        else if (type == 2)
        {
            content = new StringBuffer(s1).append(this.stopName)
                                          .append("    ").append(timeRec)
                          .append("\r\n2")
                          .toString();
        }

        // The history holds at most 10 entries: when full, the entry at position 9 is removed
        // before the new one is added.
        if (this.midlet.store.countEntries("busStore", 1) >= 10)
        {
            this.midlet.store.removeAt("busStore", 1, 9);
            this.midlet.store.add("busStore", 1, content);
        }
        else
        {
            this.midlet.store.add("busStore", 1, content);
        }
    }

    /**
     * Line search. The response id 4030 makes onDataReceived fill lineList, title the results
     * "line 搜索结果" and record a type 0 history entry.
     */
    private void requestLineDetail(String lineName)
    {
        this.url = AppResources.busLine1Path;
        this.url = new StringBuffer(String.valueOf(this.url)).append("?line=").append(StringUtil.encode(lineName))
                       .toString();

        // When no city is chosen, the URL built above is never sent and a message asks the user to
        // choose one. The -1 passed here differs from the 3 used for other messages.
        if ((city == null) || (city.length() == 0))
        {
            this.canvas.listPanel.showMessage(null, "请选择公交城市", -1);
        }
        else
        {
            this.url = new StringBuffer(this.url).append("&city=").append(StringUtil.encode(city))
                           .append("&province=").append(StringUtil.encode(province))
                           .toString();
            this.midlet.network.request(this.url, 4030);
        }
    }

    /**
     * Requests the stops of a line from the second line path. It reuses response id 4030, so its
     * result is handled exactly like a line search, history record included.
     */
    private void requestLineStops(String lineName)
    {
        this.url = AppResources.busLine2Path;
        this.url = new StringBuffer(String.valueOf(this.url)).append("?line=").append(StringUtil.encode(lineName))
                       .toString();

        if ((this.city == null) || (this.city.length() == 0))
        {
            this.canvas.listPanel.showMessage(null, "请选择公交城市", -1);
        }
        else
        {
            this.url = new StringBuffer(this.url).append("&city=").append(StringUtil.encode(this.city))
                           .append("&province=")
                           .append(StringUtil.encode(this.province))
                           .toString();
            this.midlet.network.request(this.url, 4030);
        }
    }

    /**
     * The first transfer step. The 4032 response lists the start and end station candidates for
     * the pickers in modes 9 and 10, not the routes themselves.
     */
    private void requestTransfer(String fromStation, String toStation)
    {
        this.url = AppResources.busTransfer1Path;
        this.url = new StringBuffer(String.valueOf(this.url)).append("?from=").append(StringUtil.encode(fromStation))
                       .toString();

        this.url = new StringBuffer(this.url).append("&to=").append(StringUtil.encode(toStation))
                       .toString();

        if ((this.city == null) || (this.city.length() == 0))
        {
            this.canvas.listPanel.showMessage(null, "请选择公交城市", -1);
        }
        else
        {
            this.url = new StringBuffer(this.url).append("&city=").append(StringUtil.encode(this.city))
                           .append("&province=")
                           .append(StringUtil.encode(this.province))
                           .toString();
            this.midlet.network.request(this.url, 4032);
        }
    }

    /**
     * The second transfer step, sent with the stations the user picked. Its 4033 response fills
     * stopList, saves a type 1 history record and opens mode 2.
     */
    private void requestDirectRoutes(String fromStation, String toStation)
    {
        this.url = AppResources.busTransfer2Path;
        this.url = new StringBuffer(String.valueOf(this.url)).append("?from=").append(StringUtil.encode(fromStation))
                       .toString();

        this.url = new StringBuffer(this.url).append("&to=").append(StringUtil.encode(toStation))
                       .toString();

        if ((this.city == null) || (this.city.length() == 0))
        {
            this.canvas.listPanel.showMessage(null, "请选择公交城市", -1);
        }
        else
        {
            this.url = new StringBuffer(this.url).append("&city=").append(StringUtil.encode(this.city))
                           .append("&province=")
                           .append(StringUtil.encode(this.province))
                           .toString();
            this.midlet.network.request(this.url, 4033);
        }
    }

    /**
     * The station-name search. Its 4034 response is plain "/"-separated text shown in the mode 11
     * picker.
     */
    private void requestStationLines(String stationName)
    {
        this.url = AppResources.busStation1Path;
        this.url = new StringBuffer(String.valueOf(this.url)).append("?station=")
                       .append(StringUtil.encode(stationName)).toString();

        if ((this.city == null) || (this.city.length() == 0))
        {
            this.canvas.listPanel.showMessage(null, "请选择公交城市", -1);
        }
        else
        {
            this.url = new StringBuffer(this.url).append("&city=").append(StringUtil.encode(this.city))
                           .append("&province=")
                           .append(StringUtil.encode(this.province))
                           .toString();
            this.midlet.network.request(this.url, 4034);
        }
    }

    /**
     * Requests the lines that pass a station. The 4035 response is parsed like a line search and
     * titled "经过 station 的线路", and no history record is written for it.
     */
    private void requestStopLines(String stationName)
    {
        this.url = AppResources.busStation2Path;
        this.url = new StringBuffer(String.valueOf(this.url)).append("?station=")
                       .append(StringUtil.encode(stationName)).toString();

        if ((this.city == null) || (this.city.length() == 0))
        {
            this.canvas.listPanel.showMessage(null, "请选择公交城市", -1);
        }
        else
        {
            this.url = new StringBuffer(this.url).append("&city=").append(StringUtil.encode(this.city))
                           .append("&province=")
                           .append(StringUtil.encode(this.province))
                           .toString();
            this.midlet.network.request(this.url, 4035);
        }
    }

    /**
     * Only messages of type -20 are shown. All other types are ignored on this screen.
     */
    public final void showMessage(int type, String msg, int reqCode)
    {
        if (type == -20)
        {
            canvas.listPanel.showMessage(null, msg, 3);
        }
    }

    /**
     * Routes a network response by request id: 4030 and 4035 go through parseSubway into lineList,
     * 4033 through parseTransferSearch into stopList, and 4034 and 4032 are read as raw text and
     * split. Each successful path switches mode, and read or parse exceptions show the no-result
     * message.
     */
    public final void onDataReceived(InputStream input, int id)
    {
        try
        {
            if ((id == 4030) || (id == 4035))
            {
                // When a parse returns false, nothing is shown and the old result has not been
                // touched.
                if (this.loader.parseSubway(input))
                {
                    if (this.lineList != null)
                    {
                        this.lineList.clear();
                    }
                    this.lineList = null;
                    this.lineList = this.loader.subwayResult;

                    if ((this.lineList == null) || (this.lineList.size() <= 0))
                    {
                        this.canvas.listPanel.showMessage(null,
                                                          AppResources.noResultMsg, 3);
                    }
                    else
                    {
                        // Both ids go to mode 1, and only the title tells a line search (4030)
                        // apart from the lines through a stop (4035).
                        if (id == 4030)
                        {
                            this.title = new StringBuffer(String.valueOf(this.lineName)).append(" 搜索结果")
                                             .toString();
                        }
                        else
                        {
                            this.title = new StringBuffer("经过 ").append(
                                    this.stopName).append(" 的线路").toString();
                        }

                        if (id == 4030)
                        {
                            this.saveRecord(0);
                        }

                        showScreen(1, true);
                    }
                }
            }
            else if (id == 4033)
            {
                if (this.loader.parseTransferSearch(input))
                {
                    if (this.stopList != null)
                    {
                        this.stopList.clearItems();
                    }
                    this.stopList = null;
                    this.stopList = this.loader.transferSearchResult;

                    if ((this.stopList == null) ||
                            (this.stopList.getItemCount() <= 0))
                    {
                        this.canvas.listPanel.showMessage(null,
                                                          AppResources.noResultMsg, 3);
                    }
                    else
                    {
                        saveRecord(1);
                        showScreen(2, true);
                    }
                }
            }
            else if (id == 4034)
            {
                // The previous station list is emptied before the response is read, so an error
                // leaves stopLines null.
                if (this.stopLines != null)
                {
                    this.stopLines.removeAllElements();
                }
                this.stopLines = null;

                String s = ResponseParser.readStreamText(input);

                // A response shorter than 2 characters counts as no match.
                if ((s == null) || (s.length() < 2))
                {
                    this.canvas.listPanel.showMessage(null,
                                                      AppResources.trainStationNotFoundMsg,
                                                      3);

                    return;
                }

                this.stopLines = StringUtil.split(s, "/");

                if ((this.stopLines == null) ||
                        (this.stopLines.size() == 0))
                {
                    this.canvas.listPanel.showMessage(null,
                                                      AppResources.trainStationNotFoundMsg,
                                                      3);
                }
                else
                {
                    saveRecord(2);
                    showScreen(11, true);
                }
            }
            else if (id == 4032)
            {
                if (this.fromList != null)
                {
                    this.fromList.removeAllElements();
                }
                this.fromList = null;
                if (this.toList != null)
                {
                    this.toList.removeAllElements();
                }
                this.toList = null;
                String t = ResponseParser.readStreamText(input);
                // The shortest usable response is 3 characters, one start station, "#" and one end
                // station, as in "a#b". Anything shorter counts as not found.
                if ((t == null) || (t.length() < 3))
                {
                    this.canvas.listPanel.showMessage(null,
                                                      AppResources.startEndStationMsg,
                                                      3);

                    return;
                }

                Vector parts;

                // 响应格式："起点站列表#终点站列表"
                if ((parts = StringUtil.split(t, "#")).size() == 2)
                {
                    // Each half is split on "/". For example, "A1/A2#B1" gives fromList [A1, A2]
                    // and toList [B1], and the start picker opens only when both lists are
                    // non-empty.
                    this.fromList = StringUtil.split((String)parts.elementAt(
                            0), "/");
                    this.toList = StringUtil.split((String)parts.elementAt(
                            1), "/");
                    if ((this.fromList == null) ||
                            (this.fromList.size() == 0))
                    {
                        this.canvas.listPanel.showMessage(null,
                                                          AppResources.startStationNotFoundMsg,
                                                          3);
                    }
                    else
                    {
                        if ((this.toList == null) || (this.toList.size() == 0))
                        {
                            this.canvas.listPanel.showMessage(null,
                                    AppResources.endStationNotFoundMsg, 3);
                        }
                        else
                        {
                            showScreen(9, true);
                        }
                    }
                }
                else
                {
                    this.canvas.listPanel.showMessage(null,
                                                      AppResources.startEndStationMsg,
                                                      3);
                }
            }
        }
        catch (IOException e)
        {
            // A read failure and a malformed response get the same message as an empty result.
            this.canvas.listPanel.showMessage(null, AppResources.noResultMsg, 3);
        }
        catch (WmlException exe)
        {
            this.canvas.listPanel.showMessage(null, AppResources.noResultMsg, 3);
        }
    }

    public final void onDialogDismissed(int parentType, String text,
                                        int reqCode)
    {
    }

    /**
     * Clears the screen and draws the title bar, then either the form with the current-city line
     * or the list for the other modes.
     */
    public final void paint(Graphics g)
    {
        Painter.fillBackground(g, this.canvas.getWidth(),
                               this.canvas.getHeight());

        Painter.drawTitleBar(g, this.title, this.canvas.getWidth(),
                             canvas.getSoftKeyBarHeight());

        if (this.mode == 0)
        {
            if (homeMenu != null)
            {
                homeMenu.paint(g);
            }

            // 16711680 is 0xFF0000, red. The city line is centred horizontally and drawn at height
            // - 2·bar, just under homeMenu's bottom edge. Anchor 20 is Graphics.TOP | LEFT, and
            // the colour is reset to black afterwards.
            g.setColor(16711680);

            String info = new StringBuffer("【当前城市：").append(city).append("】").toString();

            if ((city == null) || (city.length() == 0))
            {
                info = "【您还没有选择公交城市】";
            }

            g.drawString(info,
                         (this.canvas.getWidth() - this.font.stringWidth(info)) /
                         2,
                         this.canvas.getHeight() -
                         2 * this.canvas.getSoftKeyBarHeight(), 20);

            g.setColor(0);
        }
        else if ((this.mode == 1) || (this.mode == 2) || (this.mode == 3) ||
                     (this.mode == 4) || (this.mode == 5) ||
                     (this.mode == 6) || (this.mode == 7) || (this.mode == 8) ||
                     (this.mode == 9) || (this.mode == 10) ||
                     (this.mode == 11) || (this.mode == 20) ||
                     (this.mode == 21))
        {
            if (listView != null)
            {
                listView.paint(g);
            }
        }
    }

    /**
     * Taps go to the home form in mode 0 and to the list otherwise. The soft keys are refreshed
     * because a tap may move focus onto or off the header.
     */
    public final void onPointerPressed(int x, int y)
    {
        if (this.mode == 0)
        {
            homeMenu.pointerPressed(x, y);
        }
        else if ((this.mode == 1) || (this.mode == 2) || (this.mode == 3) ||
                     (this.mode == 4) || (this.mode == 5) ||
                     (this.mode == 6) || (this.mode == 7) || (this.mode == 8) ||
                     (this.mode == 9) || (this.mode == 10) ||
                     (this.mode == 11) || (this.mode == 20) ||
                     (this.mode == 21))
        {
            listView.pointerPressed(x, y);
        }

        updateSoftKeys();
    }
    
    /**
     * Dragging only scrolls the list views. The home form does not take part in drags.
     */
    public final void onPointerDragged(int x, int y)
    {
        if ((this.mode == 1) || (this.mode == 2) || (this.mode == 3) ||
                (this.mode == 4) || (this.mode == 5) ||
                (this.mode == 6) || (this.mode == 7) || (this.mode == 8) ||
                (this.mode == 9) || (this.mode == 10) ||
                (this.mode == 11) || (this.mode == 20) ||
                (this.mode == 21))
        {
            this.listView.pointerDragged(x, y);
        }
    }

    public final void onPointerReleased(int x, int y)
    {
        if (this.mode == 0)
        {
            homeMenu.pointerReleased(x, y);
        }
        else if ((this.mode == 1) || (this.mode == 2) || (this.mode == 3) ||
                     (this.mode == 4) || (this.mode == 5) ||
                     (this.mode == 6) || (this.mode == 7) || (this.mode == 8) ||
                     (this.mode == 9) || (this.mode == 10) ||
                     (this.mode == 11) || (this.mode == 20) ||
                     (this.mode == 21))
        {
            listView.pointerReleased(x, y);
        }
    }

    /**
     * Sets listView's bounds back to the values that init used, so a size change is picked up on
     * return.
     */
    public final void onPause(int reason)
    {
        if (listView != null)
        {
            listView.setBounds(0, canvas.getSoftKeyBarHeight() + 2,
                               canvas.getWidth(),
                               canvas.getHeight() -
                               canvas.getSoftKeyBarHeight() * 2 - 4);
        }
    }

    /**
     * Builds the text for the share commands from the current view and hands it to showText. Modes
     * 7, 4, 2 and 3 add their content, and every other mode passes only the heading text.
     */
    private void showInfo()
    {
        String msgInfo = new StringBuffer(String.valueOf(AppResources.shareBusText)).append(
                "\r\n").toString();

        if (this.mode == 7)
        {
            msgInfo = new StringBuffer(msgInfo).append("线路：").append(
                    this.selectedLine.name).append("\n").toString();


            msgInfo = new StringBuffer(msgInfo).append(this.selectedLine.phone)
                          .toString();
        }
        else if (this.mode == 4)
        {
            msgInfo = new StringBuffer(msgInfo).append("线路：").append(
                    this.selectedLine.name).append(" 途经站点\n")
                          .toString();

            msgInfo = new StringBuffer(msgInfo).append(this.selectedLine.note)
                          .toString();
        }
        else if (this.mode == 2)
        {
            if ((this.stopList != null) && (this.stopList.getItemCount() > 0))
            {
                // In mode 2 the share text describes the highlighted route and its endpoints,
                // taken from stopList.title and stopList.hint, with the stop count worked out the
                // same way as in the list rows.
                int index = this.listView.selectedIndex;
                TagAttribute entry = this.stopList.getItem(index);

                msgInfo = new StringBuffer(msgInfo).append("起止站点：")
                              .append(this.stopList.title)
                              .append("--")

                              .append(this.stopList.hint).append("\n").toString();

                if (this.stopList.expanded)
                {
                    msgInfo = new StringBuffer(msgInfo).append("线路：").append(
                            entry.name).append(" [在] ")

                                  .append(entry.extra).append(" [转] ").append(
                                    entry.value).append("\n")
                                  .toString();

                    msgInfo = new StringBuffer(msgInfo).append("站数：[约").append(
                            (entry.nameStart + entry.valueStart)).append("站]\n")

                                  .toString();
                }
                else
                {
                    msgInfo = new StringBuffer(msgInfo).append("线路：").append(
                            entry.name).append("\n").toString();

                    msgInfo = new StringBuffer(msgInfo).append("站数：[").append(
                            entry.nameStart).append("站]\n")

                                  .toString();
                }
            }
        }
        else if (this.mode == 3)
        {
            msgInfo = new StringBuffer(msgInfo).append("经过 ").append(
                    this.stopName).append(" 的线路\n")
                          .toString();

            for (int i = 0; i < this.lineList.size(); i++)
            {
                if (i == 0)
                {
                    msgInfo = new StringBuffer(msgInfo).append(
                            this.lineList.getItem(i).name)
                                  .toString();

                }
                else
                {
                    msgInfo = new StringBuffer(msgInfo).append("/").append(
                            this.lineList.getItem(i).name)
                                  .toString();

                }
            }
        }
        midlet.showText(this, msgInfo);
    }

    public final void onHide()
    {
        // Runs before the menu opens. While the list header has focus, the row command is greyed out:
        // That is 5800 (save favourite) in mode 1, 5022, 5024 or 5026 (the showInfo text) in modes
        // 2, 7, 4 and 3, and 5804 (delete favourite) in mode 20. Otherwise every item is enabled again and the
        // commands of the mode are restored.
        if ((this.listView != null) && (this.listView.focusOnHeader == 1))
        {
            switch (this.mode)
            {
                case 1:
                    this.canvas.menu.setDisabled(5800, true);

                    break;

                case 2:
                    this.canvas.menu.setDisabled(5022, true);

                    break;

                case 3:
                    this.canvas.menu.setDisabled(5026, true);

                    break;

                case 4:
                    this.canvas.menu.setDisabled(5024, true);

                    break;
            
                case 7:
                    this.canvas.menu.setDisabled(5022, true);

                    break;

                case 20:
                    this.canvas.menu.setDisabled(5804, true);

                    break;
            }
        }
        else
        {
            this.canvas.menu.setVisible(false);

            updateCommands();
        }
    }

    /**
     * The midlet and ListView use this fixed id to identify the screen, for the back check in
     * handleCommand, listView.reload and openHelp.
     */
    public final int getScreenId()
    {
        return 10;
    }

    public final void onKeyReleased(int keyCode)
    {
    }

    /**
     * Sets the centre label to "打开" while the list header has focus. Otherwise it restores the
     * label for the mode, and modes not tested here keep the label updateCommands set.
     */
    private void updateSoftKeys()
    {
        if ((this.mode == 9) || (this.mode == 10) || (this.mode == 11))
        {
            if ((this.listView != null) && (this.listView.focusOnHeader == 1))
            {
                this.canvas.commandBar.setCenterLabel("打开");
            }
            else
            {
                this.canvas.commandBar.setCenterLabel("选择");
            }
        }
        else if ((this.mode == 1) || (this.mode == 7) || (this.mode == 8))
        {
            if ((this.listView != null) && (this.listView.focusOnHeader == 1))
            {
                this.canvas.commandBar.setCenterLabel("打开");
            }
            else
            {
                this.canvas.commandBar.setCenterLabel("线路详情");
            }
        }
        else if ((this.mode == 4) || (this.mode == 8))
        {
            if ((this.listView != null) && (this.listView.focusOnHeader == 1))
            {
                this.canvas.commandBar.setCenterLabel("打开");
            }
            else
            {
                this.canvas.commandBar.setCenterLabel("该车站所有线路");
            }
        }
        else if (this.mode == 21)
        {
            if ((this.listView != null) && (this.listView.focusOnHeader == 1))
            {
                this.canvas.commandBar.setCenterLabel("打开");
            }
            else
            {
                this.canvas.commandBar.setCenterLabel("搜索");
            }
        }
        else if (this.mode == 6)
        {
            if ((this.listView != null) && (this.listView.focusOnHeader == 1))
            {
                this.canvas.commandBar.setCenterLabel("打开");
            }
            else
            {
                this.canvas.commandBar.setCenterLabel("选择");
            }
        }
    }
}
