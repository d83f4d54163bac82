/*
 * Builds the fixed set of soft-key commands and the menus that hang off them, and exposes both
 * through public fields for other code to read. Commands are Listing objects made from an int id
 * and a label. Menus are TreeItem arrays whose entries carry a short id, a label, a flag and an
 * optional child array. The flag is true exactly where a child array is passed. A child array must
 * be assigned before the parent menu that embeds it, and that rule fixes the order of statements
 * in the constructor. Ids repeat across menus, sometimes under different labels, so an entry's id
 * and its label are not one-to-one.
 */
package unnamed;

public final class MenuRegistry {
    /**
     * These six commands are field initializers, so they are built before the constructor body
     * runs. Their ids fall in the same 4000 range as the commands assigned in the constructor.
     */
    public Listing loginCommand = new Listing(4002, "登录");
    public Listing optionsCommand = new Listing(4001, "选项");
    public Listing selectCommand = new Listing(4003, "选择");
    public Listing backCommand = new Listing(4007, "返回");
    /**
     * Has the same label as selectCommand but id 4018 instead of 4003. backAltCommand likewise
     * pairs with backCommand under id 4019 instead of 4007.
     */
    public Listing selectAltCommand = new Listing(4018, "选择");
    public Listing backAltCommand = new Listing(4019, "返回");
    /**
     * The seven commands from here to noCommand have no initializer and stay null until the
     * constructor assigns them, so they can only be read once construction has finished.
     */
    public Listing retestCommand;
    public Listing cancelCommand2;
    public Listing exitCommand;
    public Listing okCommand;
    public Listing returnCommand;
    public Listing yesCommand;
    public Listing noCommand;
    /**
     * Every menu field below is assigned exactly once, in the constructor. They are public and not
     * final, so other code can replace an array. A parent built earlier still holds the reference
     * it was given: reassigning manualRegisterMenu later does not change what mainMenu's first
     * entry was constructed with.
     */
    public TreeItem[] manualRegisterMenu;
    /**
     * The same array reference is passed as the child of the 收藏 (favorite, id 5800) entry in five
     * parents: articleMenu, articleReplyMenu, hotelDetailMenu, favoriteMenu and channelDetailMenu.
     */
    public TreeItem[] favoriteSourceMenu;
    public TreeItem[] mainMenu;
    public TreeItem[] manageMenu;
    public TreeItem[] optionsMenu;
    public TreeItem[] hotspotMenu;
    public TreeItem[] travelNotesMenu;
    public TreeItem[] travelNoteListMenu;
    public TreeItem[] editTravelNoteMenu;
    public TreeItem[] articleMenu;
    public TreeItem[] articleReplyMenu;
    public TreeItem[] pagedArticleMenu;
    /**
     * Holds only the three-entry tail that ends most menus here: 5009 (recommend to friends), 5011
     * (help) and 5025 (return home). Those menus build their own TreeItem objects for these
     * entries rather than referencing this array.
     */
    public TreeItem[] footerMenu;
    public TreeItem[] clearSearchHistoryMenu;
    public TreeItem[] deleteFavoriteMenu;
    public TreeItem[] flightMenu;
    public TreeItem[] sortTimeMenu;
    public TreeItem[] flightResultMenu;
    public TreeItem[] sortPriceMenu;
    public TreeItem[] ticketResultMenu;
    public TreeItem[] weatherMenu;
    public TreeItem[] weatherSmsMenu;
    public TreeItem[] orderMenu;
    public TreeItem[] hotelListMenu;
    public TreeItem[] hotelDetailMenu;
    public TreeItem[] favoriteMenu;
    public TreeItem[] modifyOrderMenu;
    public TreeItem[] cancelOrderMenu;
    public TreeItem[] channelMenu;
    public TreeItem[] channelDigestMenu;
    public TreeItem[] channelDetailMenu;
    public TreeItem[] helpTopicMenu;
    public TreeItem[] trainMenu;
    public TreeItem[] trainResultMenu;
    public TreeItem[] stopStationMenu;
    public TreeItem[] mailMenu;
    public TreeItem[] stationMenu;
    public TreeItem[] busMenu;
    public TreeItem[] busStopMenu;
    public TreeItem[] trainSmsMenu;
    public TreeItem[] stopSmsMenu;
    public TreeItem[] stationSmsMenu;
    public TreeItem[] hotspotModelMenu;
    public TreeItem[] pageNavMenu;
    public TreeItem[] allCommentsMenu;
    public TreeItem[] allConsultMenu;
    public TreeItem[] allMessagesMenu;
    public TreeItem[] allReportsMenu;
    public TreeItem[] replyDetailMenu;
    public TreeItem[] detailNavMenu;
    public TreeItem[] replyOnlyMenu;
    public TreeItem[] recommendMenu;
    public TreeItem[] mailboxMenu;
    public TreeItem[] publishMenu;
    public TreeItem[] postMenu;
    public TreeItem[] followMenu;
    public TreeItem[] contactMenu;
    public TreeItem[] inboxMenu;
    public TreeItem[] forwardMenu;
    public TreeItem[] sendMenu;
    public TreeItem[] replyForwardMenu;
    public TreeItem[] forwardWriteMenu;
    public TreeItem[] profileMenu;
    public TreeItem[] customMenu;
    public TreeItem[] hotspotSimpleMenu;
    public TreeItem[] deleteItemMenu;
    public TreeItem[] pageNavMenu2;
    public TreeItem[] orderCancelMenu;
    public TreeItem[] wapMenu;
    public TreeItem[] deleteFavoriteShortMenu;
    public TreeItem[] confirmMenu;

    /**
     * The assignment order matters: a menu passed as a child must already be assigned, or the
     * parent entry is built with null even though its flag is true. In the current order,
     * manualRegisterMenu precedes mainMenu and manageMenu precedes optionsMenu. favoriteSourceMenu
     * precedes its five users, and sortTimeMenu and sortPriceMenu precede the two result menus
     * that open them.
     */
    public MenuRegistry() {
        // Several commands and menus below are built but never kept in a field
        new Listing(4005, "打开");
        new Listing(4009, "查看详情");
        new Listing(4011, "取消");
        new Listing(4025, "取消");
        retestCommand = new Listing(4013, "重测");
        cancelCommand2 = new Listing(4017, "取消");
        // Reuses id 4007 from backCommand, so the two commands differ only by label: 退出 (exit)
        // here and 返回 (back) there.
        exitCommand = new Listing(4007, "退出");
        new Listing(4037, "重新注册");
        new Listing(4039, "重新登陆");
        new Listing(4040, "重试");
        new Listing(4041, "重试");
        // okCommand (4020) and returnCommand (4023) sit next to the alternate ids 4018 and 4019.
        // returnCommand carries the same label 返回 as backCommand and backAltCommand, under a third
        // id.
        okCommand = new Listing(4020, "确定");
        returnCommand = new Listing(4023, "返回");
        // yesCommand and noCommand are labelled 是 (yes) and 否 (no) and use ids 4027 and 4029.
        yesCommand = new Listing(4027, "是");
        noCommand = new Listing(4029, "否");
        // This is the child of the 注册 (register) entry in mainMenu, so it has to be assigned
        // before mainMenu. Its two leaves offer automatic (5901) and manual (5905) registration.
        manualRegisterMenu = new TreeItem[]{
        	new TreeItem((short)5901, "自动注册", false, null),
        	new TreeItem((short)5905, "手动注册", false, null)
        };
        favoriteSourceMenu = new TreeItem[]{
        	new TreeItem((short)5807, "本地收藏", false, null),
        	new TreeItem((short)5808, "网络收藏", false, null)
        };
        // The only branch is the first entry: 5900, with flag true and manualRegisterMenu as its
        // child. The other eight entries are leaves with false and null. Ids 5002, 6023, 6024,
        // 5011 and 5013 reappear in optionsMenu or manageMenu, so one action id can be reached
        // from more than one menu.
        mainMenu = new TreeItem[]{
        	new TreeItem((short)5900, "注册", true, manualRegisterMenu),
        	new TreeItem((short)5002, "设置接入点", false, null),
        	new TreeItem((short)5909, "找回用户名", false, null),
        	new TreeItem((short)5910, "找回密码", false, null),
        	new TreeItem((short)6023, "设置位置", false, null),
        	new TreeItem((short)6024, "设置机型", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5013, "关于", false, null),
        	new TreeItem((short)5915, "退出", false, null)
        };
        // This is the child of the 管理功能 (manage) entry in optionsMenu, so it is assigned before
        // it. 5002 (set access point) is also a direct leaf in mainMenu.
        manageMenu = new TreeItem[]{
        	new TreeItem((short)5002, "设置接入点", false, null),
        	new TreeItem((short)5005, "查找新版本", false, null),
        	new TreeItem((short)5007, "清空缓存", false, null)
        };
        TreeItem[] modeSwitchMenu = {
        	new TreeItem((short)5021, "切换到离线模式", false, null),
        	new TreeItem((short)5023, "切换到在线模式", false, null)
        };
        TreeItem[] moveMenu = {
        	new TreeItem((short)6203, "移动", false, null),
        	new TreeItem((short)6204, "恢复默认", false, null)
        };
        // Only the first entry branches, into manageMenu; the rest are leaves. Where mainMenu
        // offers registration, this menu offers 5006 (注销, log out), and it adds 5009 and 5010
        // (disclaimer).
        optionsMenu = new TreeItem[]{
        	new TreeItem((short)5015, "管理功能", true, manageMenu),
        	new TreeItem((short)5006, "注销", false, null),
        	new TreeItem((short)6023, "设置位置", false, null),
        	new TreeItem((short)6024, "设置机型", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5010, "免责声明", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5013, "关于", false, null)
        };
        // Starts with 6300 (update hot spots) and 5790 (view favorites), followed by the 5009,
        // 5011, 5025 tail.
        hotspotMenu = new TreeItem[]{
        	new TreeItem((short)6300, "更新热点", false, null),
        	new TreeItem((short)5790, "查看收藏", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        TreeItem[] favoritesHistoryMenu = {
        	new TreeItem((short)5790, "我的收藏", false, null),
        	new TreeItem((short)5795, "搜索历史", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        // Matches hotspotMenu, with 5201 (upload travel notes) and 5200 (my travel note center)
        // inserted before the tail.
        travelNotesMenu = new TreeItem[]{
        	new TreeItem((short)6300, "更新热点", false, null),
        	new TreeItem((short)5790, "查看收藏", false, null),
        	new TreeItem((short)5201, "上传游记攻略", false, null),
        	new TreeItem((short)5200, "我的游记中心", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        // Adds deleting one travel note (5203) or all of them (5204), plus paging: 5074 is next
        // page and 5076 previous page. The same two paging ids recur in many menus below.
        // replyDetailMenu and detailNavMenu page with 5032 and 5034 instead.
        travelNoteListMenu = new TreeItem[]{
        	new TreeItem((short)5203, "删除该游记", false, null),
        	new TreeItem((short)5204, "删除所有游记", false, null),
        	new TreeItem((short)5074, "下一页", false, null),
        	new TreeItem((short)5076, "上一页", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        // Shares 5203 with travelNoteListMenu and adds 5202 to edit the note. It has no paging
        // entries.
        editTravelNoteMenu = new TreeItem[]{
        	new TreeItem((short)5202, "编辑我的游记", false, null),
        	new TreeItem((short)5203, "删除该游记", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        // The 收藏 entry, id 5800, branches into favoriteSourceMenu, which offers local (5807) or
        // network (5808) favorites. In flightResultMenu and several others, id 5800 is a plain
        // leaf labelled 添加收藏 (add favorite), so one id appears both as a branch and as a leaf.
        articleMenu = new TreeItem[]{
        	new TreeItem((short)5100, "评论", false, null),
        	new TreeItem((short)5800, "收藏", true, favoriteSourceMenu),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        TreeItem[] recommendNavMenu = {
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        TreeItem[] helpNavMenu = {
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        // Has the same five ids, labels, flags and child as articleMenu, but it is a separate
        // array of separate TreeItem objects.
        articleReplyMenu = new TreeItem[]{
        	new TreeItem((short)5100, "评论", false, null),
        	new TreeItem((short)5800, "收藏", true, favoriteSourceMenu),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        // Puts paging (5074, 5076) before 评论 (comment, 5100). Unlike articleMenu, it has no
        // favorite entry.
        pagedArticleMenu = new TreeItem[]{
        	new TreeItem((short)5074, "下一页", false, null),
        	new TreeItem((short)5076, "上一页", false, null),
        	new TreeItem((short)5100, "评论", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        footerMenu = new TreeItem[]{
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        // Holds one specific action, 5802 (clear search history), followed by the common tail.
        clearSearchHistoryMenu = new TreeItem[]{
        	new TreeItem((short)5802, "清空搜索历史", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        // Deletes one favorite (5804) or all of them (5806). deleteFavoriteShortMenu repeats this
        // menu without the 5025 return-home entry.
        deleteFavoriteMenu = new TreeItem[]{
        	new TreeItem((short)5804, "删除该项收藏", false, null),
        	new TreeItem((short)5806, "删除所有收藏", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        // Uses id 6300 as hotspotMenu does, but labelled 更新热点机票 (update hot flight tickets). 6303
        // sets ticket keywords and is also used by trainMenu under its own label.
        flightMenu = new TreeItem[]{
        	new TreeItem((short)6300, "更新热点机票", false, null),
        	new TreeItem((short)6303, "设置机票关键字", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        // Offers four time-based sort orders, 6501 to 6504: departure early to late, departure
        // late to early, arrival early to late, arrival late to early. It is the child of the 排序
        // (sort) entry in flightResultMenu, so it is assigned before it.
        sortTimeMenu = new TreeItem[]{
        	new TreeItem((short)6501, "出发时间从早到晚", false, null),
        	new TreeItem((short)6502, "出发时间从晚到早", false, null),
        	new TreeItem((short)6503, "到达时间从早到晚", false, null),
        	new TreeItem((short)6504, "到达时间从晚到早", false, null)
        };
        // The third entry, 6500 排序 (sort), is the only branch and opens sortTimeMenu. 6507 views
        // the return trip and 6508 related flight tickets.
        flightResultMenu = new TreeItem[]{
        	new TreeItem((short)5800, "添加收藏", false, null),
        	new TreeItem((short)5100, "评论", false, null),
        	new TreeItem((short)6500, "排序", true, sortTimeMenu),
        	new TreeItem((short)6507, "查看返程", false, null),
        	new TreeItem((short)6508, "查看相关机票", false, null),
        	new TreeItem((short)5100, "评论", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        // Adds price ascending (6505) and descending (6506) ahead of the four time orders. Those
        // four are new TreeItem objects with the same ids and labels as in sortTimeMenu, not the
        // same instances.
        sortPriceMenu = new TreeItem[]{
        	new TreeItem((short)6505, "价格从低到高", false, null),
        	new TreeItem((short)6506, "价格从高到低", false, null),
        	new TreeItem((short)6501, "出发时间从早到晚", false, null),
        	new TreeItem((short)6502, "出发时间从晚到早", false, null),
        	new TreeItem((short)6503, "到达时间从早到晚", false, null),
        	new TreeItem((short)6504, "到达时间从晚到早", false, null)
        };
        // Mirrors flightResultMenu, but its sort branch opens sortPriceMenu, so price sorting is
        // offered here and not there. It has no 6508 entry.
        ticketResultMenu = new TreeItem[]{
        	new TreeItem((short)5800, "添加收藏", false, null),
        	new TreeItem((short)5100, "评论", false, null),
        	new TreeItem((short)6500, "排序", true, sortPriceMenu),
        	new TreeItem((short)6507, "查看返程", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        TreeItem[] addFavoriteMenu = {
        	new TreeItem((short)5800, "添加收藏", false, null),
        	new TreeItem((short)5100, "评论", false, null),
        	new TreeItem((short)5074, "下一页", false, null),
        	new TreeItem((short)5076, "上一页", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        // The weather actions sit between 6300 and the common tail: 5062 (query), 5064 (subscribe
        // a city), 5066 (forward by SMS) and 5068 (cancel subscription). weatherSmsMenu keeps only
        // 5066 plus the tail.
        weatherMenu = new TreeItem[]{
        	new TreeItem((short)6300, "更新热点", false, null),
        	new TreeItem((short)5062, "查询天气", false, null),
        	new TreeItem((short)5064, "定制城市", false, null),
        	new TreeItem((short)5066, "短信转发天气信息", false, null),
        	new TreeItem((short)5068, "取消定制", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        weatherSmsMenu = new TreeItem[]{
        	new TreeItem((short)5066, "短信转发天气信息", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        // 5050 views past orders and 5051 the guests. 5790 reads 查看收藏 (view favorites) here, while
        // busMenu labels the same id 我的收藏 (my favorites).
        orderMenu = new TreeItem[]{
        	new TreeItem((short)6300, "更新热点", false, null),
        	new TreeItem((short)5050, "查看历史订单", false, null),
        	new TreeItem((short)5051, "查看入住人", false, null),
        	new TreeItem((short)5790, "查看收藏", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        // Wraps paging with 5054 (hotel details) and 5052 (phone booking). hotelDetailMenu keeps
        // 5054 and 5052, adds 5056 (price details) and the favorite branch, and drops paging.
        hotelListMenu = new TreeItem[]{
        	new TreeItem((short)5054, "酒店详情", false, null),
        	new TreeItem((short)5074, "下一页", false, null),
        	new TreeItem((short)5076, "上一页", false, null),
        	new TreeItem((short)5052, "电话预订", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        hotelDetailMenu = new TreeItem[]{
        	new TreeItem((short)5054, "酒店详情", false, null),
        	new TreeItem((short)5052, "电话预订", false, null),
        	new TreeItem((short)5056, "价格详情", false, null),
        	new TreeItem((short)5800, "收藏", true, favoriteSourceMenu),
        	new TreeItem((short)5100, "评论", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        favoriteMenu = new TreeItem[]{
        	new TreeItem((short)5800, "收藏", true, favoriteSourceMenu),
        	new TreeItem((short)5100, "评论", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        modifyOrderMenu = new TreeItem[]{
        	new TreeItem((short)5057, "修改订单", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        // Ends at 5011 without the 5025 return-home entry. 5058 (cancel order) appears again in
        // orderCancelMenu, paired only with 5009.
        cancelOrderMenu = new TreeItem[]{
        	new TreeItem((short)5058, "取消订单", false, null),
        	new TreeItem((short)5074, "下一页", false, null),
        	new TreeItem((short)5076, "上一页", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null)
        };
        TreeItem[] channelListMenu = {
        	new TreeItem((short)5070, "更新频道列表", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        // 6510 customizes a channel and 5070 refreshes the channel list. channelDigestMenu adds
        // 5072 (update) and 5073 (view digest). channelDetailMenu pairs 6510 with comment and the
        // favorite branch.
        channelMenu = new TreeItem[]{
        	new TreeItem((short)6510, "定制频道", false, null),
        	new TreeItem((short)5070, "更新频道列表", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        channelDigestMenu = new TreeItem[]{
        	new TreeItem((short)6510, "定制频道", false, null),
        	new TreeItem((short)5072, "更新", false, null),
        	new TreeItem((short)5073, "查看摘要", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        TreeItem[] fullTextMenu = {
        	new TreeItem((short)5071, "查看全文", false, null),
        	new TreeItem((short)5074, "下一篇(右键)", false, null),
        	new TreeItem((short)5076, "上一篇(左键)", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        TreeItem[] pagedMenu = {
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        channelDetailMenu = new TreeItem[]{
        	new TreeItem((short)6510, "定制频道", false, null),
        	new TreeItem((short)5100, "评论", false, null),
        	new TreeItem((short)5800, "收藏", true, favoriteSourceMenu),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        // Holds a single leaf, 5080 (help topic list), with no common tail.
        helpTopicMenu = new TreeItem[]{
        	new TreeItem((short)5080, "帮助主题列表", false, null)
        };
        TreeItem[] pageFooterMenu = {
        	new TreeItem((short)5074, "下一页", false, null),
        	new TreeItem((short)5076, "上一页", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        TreeItem[] hotTicketMenu = {
        	new TreeItem((short)6301, "热点车票", false, null),
        	new TreeItem((short)6302, "热点售票点", false, null)
        };
        // Matches flightMenu, except the update entry is 6301 (update hot train tickets) rather
        // than 6300. 6303 sets the ticket keyword in both menus.
        trainMenu = new TreeItem[]{
        	new TreeItem((short)6301, "更新热点车票", false, null),
        	new TreeItem((short)6303, "设置车票关键字", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        TreeItem[] addFavoriteSmsMenu = {
        	new TreeItem((short)5800, "添加收藏", false, null),
        	new TreeItem((short)5022, "短信转发车次信息", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        // 5022 forwards train details by SMS, and trainSmsMenu keeps just 5022 with the tail.
        // stopStationMenu and stationMenu use 5024 and 5026 the same way for stops and stations.
        // Each has an SMS-only variant: stopSmsMenu and stationSmsMenu.
        trainResultMenu = new TreeItem[]{
        	new TreeItem((short)5800, "添加收藏", false, null),
        	new TreeItem((short)5100, "评论", false, null),
        	new TreeItem((short)5022, "短信转发车次信息", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        stopStationMenu = new TreeItem[]{
        	new TreeItem((short)5024, "短信转发停靠站点", false, null),
        	new TreeItem((short)5100, "评论", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        // 5930 is labelled 发站内信息 (send in-site message) here but 写信息 (write message) in
        // mailboxMenu, contactMenu, inboxMenu and the other message menus.
        mailMenu = new TreeItem[]{
        	new TreeItem((short)5930, "发站内信息", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        stationMenu = new TreeItem[]{
        	new TreeItem((short)5800, "添加收藏", false, null),
        	new TreeItem((short)5100, "评论", false, null),
        	new TreeItem((short)5026, "短信转发车站信息", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        // 5020 switches the bus city, and 5790 and 5795 open favorites and search history.
        busMenu = new TreeItem[]{
        	new TreeItem((short)5020, "切换公交城市", false, null),
        	new TreeItem((short)5790, "我的收藏", false, null),
        	new TreeItem((short)5795, "搜索历史", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        busStopMenu = new TreeItem[]{
        	new TreeItem((short)5800, "添加收藏", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        trainSmsMenu = new TreeItem[]{
        	new TreeItem((short)5022, "短信转发车次信息", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        stopSmsMenu = new TreeItem[]{
        	new TreeItem((short)5024, "短信转发停靠站点", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        stationSmsMenu = new TreeItem[]{
        	new TreeItem((short)5026, "短信转发车站信息", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        // Combines 6300 with 6024 (set phone model). 6024 also appears in mainMenu, optionsMenu
        // and profileMenu.
        hotspotModelMenu = new TreeItem[]{
        	new TreeItem((short)6300, "更新热点", false, null),
        	new TreeItem((short)6024, "设置机型", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        // pageNavMenu2 has identical ids and labels, but it is built from separate objects.
        pageNavMenu = new TreeItem[]{
        	new TreeItem((short)5074, "下一页", false, null),
        	new TreeItem((short)5076, "上一页", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        TreeItem[] pagingMenu = {
        	new TreeItem((short)5032, "下一页", false, null),
        	new TreeItem((short)5034, "上一页", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        (new TreeItem[1])[0] = new TreeItem((short)5038, "查看所有评论", false, null);
        // allCommentsMenu, allConsultMenu, allMessagesMenu and allReportsMenu each hold one entry
        // with the same id, 6100. They differ only in label: comments, consultations, messages and
        // reports.
        allCommentsMenu = new TreeItem[]{
        	new TreeItem((short)6100, "查看所有评论", false, null)
        };
        allConsultMenu = new TreeItem[]{
        	new TreeItem((short)6100, "查看所有咨询", false, null)
        };
        allMessagesMenu = new TreeItem[]{
        	new TreeItem((short)6100, "查看所有留言", false, null)
        };
        allReportsMenu = new TreeItem[]{
        	new TreeItem((short)6100, "查看所有举报监督", false, null)
        };
        // Pages with 5032 and 5034 under the same 下一页 and 上一页 labels that elsewhere carry 5074 and
        // 5076. 6102 replies and 6101 opens details. detailNavMenu and replyOnlyMenu are subsets
        // of this menu.
        replyDetailMenu = new TreeItem[]{
        	new TreeItem((short)6102, "回复", false, null),
        	new TreeItem((short)6101, "查看详情", false, null),
        	new TreeItem((short)5032, "下一页", false, null),
        	new TreeItem((short)5034, "上一页", false, null)
        };
        detailNavMenu = new TreeItem[]{
        	new TreeItem((short)6101, "查看详情", false, null),
        	new TreeItem((short)5032, "下一页", false, null),
        	new TreeItem((short)5034, "上一页", false, null)
        };
        replyOnlyMenu = new TreeItem[]{
        	new TreeItem((short)6102, "回复", false, null)
        };
        recommendMenu = new TreeItem[]{
        	new TreeItem((short)5009, "推荐本软件给好友", false, null)
        };
        TreeItem[] pageItemMenu = {
        	new TreeItem((short)5074, "下一页", false, null),
        	new TreeItem((short)5076, "上一页", false, null)
        };
        // 5931 opens the private message center, 5936 the contact list and 5956 user search.
        mailboxMenu = new TreeItem[]{
        	new TreeItem((short)5931, "我的私信中心", false, null),
        	new TreeItem((short)5930, "写信息", false, null),
        	new TreeItem((short)5936, "联系人列表", false, null),
        	new TreeItem((short)5956, "查找用户", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        // 5958 publishes. 5957 carries the label 更新热点 (update hot spots), which 6300 carries in
        // hotspotMenu. customMenu uses 5957 as well.
        publishMenu = new TreeItem[]{
        	new TreeItem((short)5958, "发表", false, null),
        	new TreeItem((short)5957, "更新热点", false, null),
        	new TreeItem((short)5931, "我的私信中心", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        // Has nine entries and no common tail. 5960 follows the poster, 6006 adds a friend, and
        // 5961 and 5962 delete and modify a 漂泊 entry. followMenu repeats 5960 and 6006 and adds
        // 5963 to unfollow.
        postMenu = new TreeItem[]{
        	new TreeItem((short)5958, "发表", false, null),
        	new TreeItem((short)5959, "转发", false, null),
        	new TreeItem((short)5074, "下一页", false, null),
        	new TreeItem((short)5076, "上一页", false, null),
        	new TreeItem((short)5100, "评论", false, null),
        	new TreeItem((short)5960, "关注漂主", false, null),
        	new TreeItem((short)6006, "加为好友", false, null),
        	new TreeItem((short)5961, "删除漂泊", false, null),
        	new TreeItem((short)5962, "修改漂泊", false, null)
        };
        followMenu = new TreeItem[]{
        	new TreeItem((short)5960, "关注漂主", false, null),
        	new TreeItem((short)5963, "取消关注", false, null),
        	new TreeItem((short)6006, "加为好友", false, null)
        };
        // 6003 views a friend's profile, 6000 adds a contact, 6002 changes the nickname and 6004
        // deletes the contact.
        contactMenu = new TreeItem[]{
        	new TreeItem((short)6003, "查看好友资料", false, null),
        	new TreeItem((short)5930, "写信息", false, null),
        	new TreeItem((short)6000, "添加新联系人", false, null),
        	new TreeItem((short)6002, "修改昵称", false, null),
        	new TreeItem((short)6004, "删除联系人", false, null)
        };
        // Has next page (5074) but no previous page. 5938 replies to the sender and 5954 shows the
        // sender's profile. forwardMenu, sendMenu, replyForwardMenu and forwardWriteMenu draw on
        // ids 5934, 5930, 5951, 5950, 5938 and 6006.
        inboxMenu = new TreeItem[]{
        	new TreeItem((short)5938, "答复发件人", false, null),
        	new TreeItem((short)5932, "接受新信息", false, null),
        	new TreeItem((short)5074, "下一页", false, null),
        	new TreeItem((short)5934, "转发", false, null),
        	new TreeItem((short)5930, "写信息", false, null),
        	new TreeItem((short)5954, "查看发件人资料", false, null),
        	new TreeItem((short)5951, "删除选中项", false, null),
        	new TreeItem((short)5950, "清空列表", false, null)
        };
        forwardMenu = new TreeItem[]{
        	new TreeItem((short)5934, "转发", false, null),
        	new TreeItem((short)5930, "写信息", false, null),
        	new TreeItem((short)5951, "删除选中项", false, null),
        	new TreeItem((short)5950, "清空列表", false, null)
        };
        sendMenu = new TreeItem[]{
        	new TreeItem((short)5930, "写信息", false, null),
        	new TreeItem((short)5951, "删除选中项", false, null),
        	new TreeItem((short)5950, "清空列表", false, null)
        };
        replyForwardMenu = new TreeItem[]{
        	new TreeItem((short)5938, "答复发件人", false, null),
        	new TreeItem((short)5934, "转发", false, null),
        	new TreeItem((short)5930, "写信息", false, null),
        	new TreeItem((short)6006, "加为好友", false, null)
        };
        forwardWriteMenu = new TreeItem[]{
        	new TreeItem((short)5934, "转发", false, null),
        	new TreeItem((short)5930, "写信息", false, null)
        };
        // 6020 edits the profile and 6021 changes the password. The menu ends with 5009 alone.
        profileMenu = new TreeItem[]{
        	new TreeItem((short)6020, "修改个人资料", false, null),
        	new TreeItem((short)6021, "修改密码", false, null),
        	new TreeItem((short)6023, "设置位置", false, null),
        	new TreeItem((short)6024, "设置机型", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null)
        };
        // 6511 is labelled 取消定制 (cancel customization), the same label that 5068 carries in
        // weatherMenu, but under a different id.
        customMenu = new TreeItem[]{
        	new TreeItem((short)5957, "更新热点", false, null),
        	new TreeItem((short)6511, "取消定制", false, null),
        	new TreeItem((short)5790, "查看收藏", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        hotspotSimpleMenu = new TreeItem[]{
        	new TreeItem((short)6300, "更新热点", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        // Reuses 5203 and 5204 from travelNoteListMenu under the generic labels 删除该项 (delete this
        // item) and 删除所有 (delete all).
        deleteItemMenu = new TreeItem[]{
        	new TreeItem((short)5203, "删除该项", false, null),
        	new TreeItem((short)5204, "删除所有", false, null),
        	new TreeItem((short)5074, "下一页", false, null),
        	new TreeItem((short)5076, "上一页", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        pageNavMenu2 = new TreeItem[]{
        	new TreeItem((short)5074, "下一页", false, null),
        	new TreeItem((short)5076, "上一页", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        orderCancelMenu = new TreeItem[]{
        	new TreeItem((short)5058, "取消订单", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null)
        };
        // 6515 opens a WAP site. Here 5074 and 5076 are labelled 前进 (forward) and 后退 (back)
        // instead of page labels. There is no 5011 help entry.
        wapMenu = new TreeItem[]{
        	new TreeItem((short)6515, "进入示例之旅Wap站", false, null),
        	new TreeItem((short)5074, "前进", false, null),
        	new TreeItem((short)5076, "后退", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5025, "返回首页", false, null)
        };
        deleteFavoriteShortMenu = new TreeItem[]{
        	new TreeItem((short)5804, "删除该项收藏", false, null),
        	new TreeItem((short)5806, "删除所有收藏", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null),
        	new TreeItem((short)5011, "帮助", false, null)
        };
        // 4720 (确定, OK) is the only TreeItem id in the 4000 range used by the Listing commands. It
        // differs from okCommand's id, 4020.
        confirmMenu = new TreeItem[]{
        	new TreeItem((short)4720, "确定", false, null),
        	new TreeItem((short)5009, "推荐本软件给好友", false, null)
        };
    }
}
