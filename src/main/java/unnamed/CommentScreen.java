/*
 * Runs one comment-style screen in three view modes: 0 is an input form, 1 is a paged list of
 * posts and 2 is a detail browser for one post. The caller must call setArguments and then init,
 * because init reads the thread, type and load mode set there. List pages are requested with
 * context 3303, and onDataReceived turns the reply into pageResult and switches to mode 1.
 * Submissions are posted with context 3302, and their result message is shown. The key, pointer
 * and paint handlers, handleCommand and setViewMode all branch on viewMode, and updateCommands
 * keeps the menu and soft keys in step with it.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class CommentScreen implements ScreenListener{
    private Eu169MIDlet midlet;
    private GameCanvas canvas;
    /**
     * 0 shows the input form, 1 the list and 2 the detail view; every input and paint handler
     * dispatches on this value.
     */
    private int viewMode;
    /**
     * Holds the formatted row strings that fillList builds, and listView shows exactly this
     * Vector.
     */
    private Vector items;
    private Font font;
    private String url;
    private MenuList listView;
    private BrowserView detailView;
    private String title;
    private String header = "";
    private TreeItem[] commands;
    private SegmentList inputForm;
    private MenuView contentView;
    /* components in commentform */
    private static int contentState = 1;
    /**
     * These constants are indexes into inputForm in the order buildInputForm adds widgets: 0
     * content label, 1 content field, 2 contact label, 3 contact field, then the buttons from 4
     * on. trendUp and sendState can both be 4 because only one button set is built for a given
     * commentType.
     */
    private static int contactState = 3;
    private static int trendUp = 4;
    private static int trendNeutral = 5;
    private static int trendDown = 6;
    private static int sendState = 4;
    
    private String content;
    private String contactWay;
    private int commentType;
    private int loadMode;
    /**
     * Pages are counted from 1; the paging commands keep it between 1 and pageResult.maxItems.
     */
    private int pageIndex;
    private ListItem thread;
    /**
     * Holds the last list page parsed from a 3303 reply; while it is null, the list, detail and
     * paging commands do nothing.
     */
    private ContactList pageResult;
    
    public CommentScreen(Eu169MIDlet midlet) {
        this.viewMode = 0;
        this.midlet = midlet;
        this.canvas = midlet.canvas;
        this.font = GameCanvas.defaultFont;
        // Starts on page 1 so that the first requestPage asks for the first page.
        this.pageIndex = 1;
    } 
    
    public final void init() {
        // A header is built only in load mode 0; in modes 1 and 2 the screen opens on the list
        // once the page arrives, so the header stays as before.
        if (this.loadMode == 0) {    
            if (this.thread.title != null && this.thread.title.length() > 0) {
                // If the title is null or empty, the header starts empty and holds only the type
                // text appended below.
                this.header = new StringBuffer().append("\u5bf9‘").append(this.thread.title).append("\u2019\u7684").toString();
            } else {
                this.header = "";
            }
            if (this.commentType == 1) {
                this.header = new StringBuffer().append(this.header).append("\u8bc4\u8bba").toString();
            } else if (this.commentType == 2) {
                this.header = new StringBuffer().append(this.header).append("\u54a8\u8be2").toString();
            } else if (this.commentType == 3) {
                this.header = new StringBuffer().append(this.header).append("\u7559\u8a00").toString();
            } else if(this.commentType==4){
            	this.header = "\u4e3e\u62a5\u76d1\u7763";
            }
        }
        // The form view starts below the title bar plus two font lines and 4 pixels, which leaves
        // room for the header that paint may wrap onto two lines. Its items are attached later by
        // setViewMode.
        contentView=new MenuView(canvas, 0, canvas.getSoftKeyBarHeight() + this.font.getHeight() * 2 + 4, canvas.getWidth(), canvas.getHeight() - canvas.getSoftKeyBarHeight() * 2 - this.font
                .getHeight() * 2 - 4);// not init items.
        this.listView = new MenuList(this.canvas, 0, canvas.getSoftKeyBarHeight() + 1, canvas.getWidth(), canvas.getHeight() - canvas.getSoftKeyBarHeight() * 2 - 2);
        this.detailView = new BrowserView(this.canvas, 0, canvas.getSoftKeyBarHeight() + 1, canvas.getWidth(), canvas.getHeight() - canvas.getSoftKeyBarHeight() * 2 - 2);
        // Modes 1 and 2 fetch a page at once, while mode 0 only shows the form; thread must
        // already be set, because requestPage reads thread.basic.
        if (this.loadMode == 1 || this.loadMode == 2) {
            this.requestPage(this.loadMode);
        }
        // Always starts in the form mode with rebuild on, so inputForm exists before any key or
        // command can reach it.
        this.setViewMode(0, true); //set commands
    }
    
    /**
     * Builds the list URL from commentType and the current pageIndex and requests it with context
     * 3303; onDataReceived matches that id. Mode 2 adds the encoded user name so that only that
     * user's posts are listed. Any other mode leaves url as it was.
     */
    private void requestPage(int loadMode) {
        if (loadMode == 1 || loadMode == 0) {    
            this.url = AppResources.getCommentPath;    
            this.url =new StringBuffer().append(this.url).append("?commentType=").append(this.commentType).append("&page=").append(pageIndex).toString();
        } else if (loadMode == 2) {    
            this.url = AppResources.getCommentPath;    
            this.url=new StringBuffer().append(this.url).append("?user=").append(StringUtil.encode(this. midlet.user.username)).append("&commentType=").append(this.commentType).append("&page=")
                    .append(pageIndex).toString();
        }
        this.midlet.network.request(this.url, 3303, this.thread.basic);
    }
    
    public final void setArguments(Object[] arguments) {
        // With fewer than three arguments nothing changes, so earlier values stay in place.
        // Non-numeric type or mode text throws NumberFormatException from parseInt.
        if (arguments != null && arguments.length >= 3) {
            this.thread = (ListItem) arguments[0];
            this.commentType = Integer.parseInt(arguments[1].toString());
            this.loadMode = Integer.parseInt(arguments[2].toString());
        }
    }
    
    /**
     * Frees the list data and drops both views before the screen goes back. The paint and pointer
     * handlers check listView and detailView for null, so they cope with this state.
     */
    private void clearData() {
        if (this.items != null) {
            this.items.removeAllElements();
            this.items = null;
        }
        if (this.pageResult != null) {
            this.pageResult.clear();
            this.pageResult = null;
        }
        this.listView = null;
        this.detailView = null;
    }
    
    /*
     * Getter dependency: commentType.
     */
    private void buildInputForm() {
        this.inputForm = null;
        // Widget coordinates are fixed pixel offsets in x, y, width, height order. The vertical
        // layout goes 6, 30, 74, 98, 122, and each label or field sits below the previous one.
        this.inputForm = new SegmentList();
        String labelText="输入内容*";
        Widget w=new Widget(8,6,font.stringWidth(labelText)+2,20);//(x,y,w,h) 
        w.setOffset(1776411, 1776411);
        w.setLabel(2, labelText);
        inputForm.add(w);
        
        labelText="点击输入";
        // Both input fields span the canvas width minus 18 pixels, starting at x 10.
        w=new Widget(10,30,(canvas.getWidth()-6*2-6),40);//(x,y,w,h) 
        w.setOffset(1776411, 1776411);
        w.setLabel(3, labelText);
        inputForm.add(w);
        
        labelText="联系方式";
        w=new Widget(8,74,font.stringWidth(labelText)+2,20);//(x,y,w,h) 
        w.setOffset(1776411, 1776411);
        w.setLabel(2, labelText);
        inputForm.add(w);
        
        labelText="点击输入";
        w=new Widget(10,98,(canvas.getWidth()-6*2-6),20);//(x,y,w,h) 
        w.setOffset(1776411, 1776411);
        w.setLabel(3, labelText);
        inputForm.add(w);
        
        // Type 1 gets three trend buttons at indexes 4, 5 and 6; every other type gets one submit
        // button at index 4, which matches sendState.
        if (this.commentType == 1) {
        	String labelButton="好评";
            int w1=font.stringWidth(labelButton)+6;
            // The gap spreads the three equal buttons across the width. With a 240 pixel canvas
            // and w1 of 30, the gap is (228 - 90 - 2) / 2 = 68, which puts the buttons at x 8, 106
            // and 204.
            int gap=((canvas.getWidth()-6*2)-w1*3-2)/2;
            w=new Widget(8,122,w1,20);
            w.setOffset(1776411, 1776411);
            w.setLabel(1, labelButton); //Button  
            inputForm.add(w); 
            labelButton="中评";      
            w=new Widget(8+w1+gap,122,w1,20);//(x,y,w,h) 
            w.setOffset(1776411, 1776411);
            w.setLabel(1, labelButton);
            inputForm.add(w); //Button   
            labelButton="差评";      
            w=new Widget(8+w1*2+gap*2,122,w1,20);//(x,y,w,h) 
            w.setOffset(1776411, 1776411);
            w.setLabel(1, labelButton);
            inputForm.add(w); //Button   
        } else {
        	String labelButton="提交";
            int w1=font.stringWidth(labelButton)+6;
            // The single button is centred the same way. With width 240 and w1 of 30, the gap is
            // (228 - 30 - 2) / 2 = 98, so x = 6 + 98 + 2 = 106.
            int gap=((canvas.getWidth()-6*2)-w1-2)/2;
            w=new Widget(6+gap+2,122,w1,20);
            w.setOffset(1776411, 1776411);
            w.setLabel(1, labelButton); //Button  
            inputForm.add(w); 
        }
    }
    
    /**
     * Sets the mode, rebuilds its content when rebuild is true, recomputes the title, refreshes
     * the commands and repaints. Passing false keeps the current widgets or rows, as the back path
     * from detail to list does.
     */
    public final void setViewMode(int viewMode, boolean rebuild) {
        // Requests garbage collection before building new views.
        System.gc();
        this.viewMode = viewMode;    
        this.title = "";
        switch (this.viewMode) {
            case 0:
                this.title = new StringBuffer().append(AppResources.appName).append(">>").toString();
                if (this.commentType == 1) {
                    this.title = new StringBuffer().append(this.title).append("\u8bc4\u8bba").toString();    
                } else if (this.commentType == 2) {
                    this.title = new StringBuffer().append(this.title).append("\u54a8\u8be2").toString();    
                } else if (this.commentType == 3) {
                    this.title = new StringBuffer().append(this.title).append("\u7559\u8a00").toString();
                }   else if (this.commentType == 4)
                {
                    this.title = new StringBuffer().append(this.title).append("\u4e3e\u62a5\u76d1\u7763").toString();
                }
                // Rebuilding makes new widgets with their placeholder labels. The content and
                // contactWay strings held by the screen are kept, but the fields no longer show
                // them.
                if (rebuild) {
                    this.buildInputForm();
                	contentView.items = this.inputForm;
                	contentView.layout();
                }
                break;
            case 1:
                if (rebuild) {
                    this.fillList();
                }    
                /*title or title+(pageIndex\pageCount)*/
                this.title = "";
                if (this.commentType == 1) {
                    this.title = "\u3000\u3000\u8bc4\u8bba\u5217\u8868";
                } else if (this.commentType == 2) {
                    this.title = "\u3000\u3000\u54a8\u8be2\u5217\u8868";    
                } else if (this.commentType == 3) {
                    this.title = "\u3000\u3000\u7559\u8a00\u5217\u8868";    
                }else if (this.commentType == 4) {
                    this.title = "\u3000\u3000\u4e3e\u62a5\u76d1\u7763\u5217\u8868";    
                }
                // Adds a page counter only when the page count is known. For example, pageIndex 2
                // of maxItems 5 yields the list title followed by (2/5) and a suffix.
                if (this.pageResult != null && this.pageResult.maxItems > 0) {
                    this.title = new StringBuffer().append(this.title).append("(").append(this.pageIndex).append("/").append(this.pageResult.maxItems).append(")\u9875").toString();
                }
                break;
            case 2:
                this.title = "\u3000\u3000\u8be6\u60c5";
                break;
            default:
                break;
        }
        // Commands are refreshed after the title, so menu states match the mode and page just set.
        this.updateCommands();
        ((Canvas) this.canvas).repaint();
    }

    /**
     * Rebuilds the rows from pageResult only in mode 1. Each row reads "(n) title;extend",
     * numbered from 1, so the third contact gives "(3) " and its text. Any other case leaves the
     * list empty, and reset is then applied to listView.
     */
    private void fillList() {
        if (this.items != null) {
            this.items.removeAllElements();    
        }
        this.items = null;
        this.items = new Vector();
        if(this.viewMode==1&&pageResult!=null){
        	int index;
        	for (index = 0; index < pageResult.size(); index++) {
            	ListItem item=pageResult.getContact(index);
            	String s=new StringBuffer().append("(").append(Integer.toString(index + 1)).append(") ").append(item.title).append(";").append(item.extend).toString();
            	this.items.addElement(s);
            }
        }
        this.listView.items = this.items; 
        this.listView.reset();
    }
    
    /**
     * Sets the soft keys and the options menu for the current mode. Each menu id it enables or
     * disables matches a case in handleCommand: 6101 opens the detail, 6102 replies, 5032 goes to
     * the next page and 5034 to the previous page.
     */
    private void updateCommands() {
        // While the command bar is stacking, the current commands are left untouched.
        if (this.canvas.commandBar.stacking) {    
            return;
        }    
        this.canvas.commandBar.setCommands(this.midlet.menus.optionsCommand, null, this.midlet.menus.backCommand);
        this.commands = null;
        switch (this.viewMode) {
            case 0:
                if (this.commentType == 1) {
                    this.commands = this.midlet.menus.allCommentsMenu;
                } else if (this.commentType == 2) {
                    this.commands = this.midlet.menus.allConsultMenu;
                } else if (this.commentType == 3) {
                    this.commands = this.midlet.menus.allMessagesMenu;
                }  else if(this.commentType==4){
                	this.commands = this.midlet.menus.allReportsMenu;                	
                }
                // A commentType outside 1 to 4 leaves the menu items null here.
                this.canvas.menu.items = this.commands;// do not check their enable status      
                this.canvas.commandBar.setCenterLabel("\u6253\u5f00");
                break;
            case 1:
                if(this.loadMode==2){
                    this.commands=midlet.menus.detailNavMenu;
                }else {
                    this.commands=midlet.menus.replyDetailMenu;
                }

                this.canvas.menu.items=commands;
                this.canvas.menu.setDisabled(6101, true);
                this.canvas.menu.setDisabled(6102, true);
                this.canvas.menu.setDisabled(5032, true);
                this.canvas.menu.setDisabled(5034, true);
                // All four list actions are disabled first and then enabled case by case. For
                // example, on page 1 of 3 with rows present, 6101, 6102 and 5032 are enabled and
                // 5034 stays disabled; these are the same checks that the 5032 and 5034 handlers
                // apply.
                if (this.pageResult != null && this.pageResult.size() > 0) {
                    this.canvas.menu.setDisabled(6101, false);
                    this.canvas.menu.setDisabled(6102, false);
                }    
                if (this.pageIndex > 1) {
                    this.canvas.menu.setDisabled(5034, false);
                }
                if (this.pageResult != null && this.pageResult.maxItems > 1 && this.pageIndex < this.pageResult.maxItems) {
                    this.canvas.menu.setDisabled(5032, false);
                }
                this.canvas.commandBar.setCenterLabel("\u6253\u5f00");
                break;
            case 2:
                // Load mode 2 lists the user's own posts, so its detail view gets a menu without
                // reply and no centre label.
                if(loadMode != 2) {
                    this.commands = this.midlet.menus.replyOnlyMenu;
                } else {
                    this.commands = this.midlet.menus.recommendMenu;
                }
                this.canvas.menu.items = this.commands;
                if (loadMode != 2) {
                    this.canvas.commandBar.setCenterLabel("\u56de\u590d");
                } else	{
                    this.canvas.commandBar.setCenterLabel((String) null);
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Handles menu, form and network commands; it always returns 0. listeners may be null for ids
     * that do not read it, as when the key handlers call 5032, 5034, 6101 or 6102.
     */
    public final int handleCommand(int commandId, Object[] listeners) {
        switch (commandId) {
            // 3300 and 3301 are the ids that submitComment passes when it opens the content and
            // contact editors. A null text is stored as an empty string, and the matching field's
            // label is set so that the form shows what was typed.
            case 3300:
                this.midlet.showCanvas(this.canvas);
                if (listeners[0] != null) {
                    this.content = (String) listeners[0];
                } else {
                    this.content = "";
                }
                this.inputForm.getSegment(contentState).label = this.content;
                break;
            case 3301:
                this.midlet.showCanvas(this.canvas);
                
                if (listeners[0] != null) {
                    this.contactWay = (String) listeners[0];    
                } else {
                    this.contactWay = "";
                }
                this.inputForm.getSegment(contactState).label = this.contactWay;
                break;
            // Reply from the detail view: the thread id comes from the list row selected in
            // listView, so pageResult must still hold that page. The posted XML body, however, is
            // built from this.thread.
            case 3304:
                this.midlet.showCanvas(this.canvas);
                this.content = (String) listeners[0];
                this.contactWay = (String) listeners[1];
                if(this.contactWay == null) {
                    this.contactWay = "";
                }
                
                int opid = this.listView.selectedIndex;
                ListItem opt=this.pageResult.getContact(opid);
                this.url = AppResources.postCommentPath;    
                this.url=new StringBuffer().append(this.url).append("?thread_id=").append(opt.id).append("&commentType=").append(this.commentType).append("&contact_way=").append(StringUtil.encode(this.contactWay)).toString();
                // An empty reply is not sent; a message is shown and the screen stays as it is.
                if (this.content != null && this.content.length() > 0) {
                    this.midlet.network.request(this.url, 3302, this.buildXml(this.thread));
                } else {
                    this.canvas.listPanel.showMessage(null, "\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a\uff01\uff01\uff01", 3);
                }
                break;
            case 4007:
                // getScreenId's 21 is compared with midlet.screenId; when both it and the mode
                // match, the screen returns to its caller instead of stepping back a mode.
                if (this.getScreenId() == this.midlet.screenId && this.viewMode == this.midlet.screenArg) {
                    this.clearData();
                    this.midlet.goBack();
                } else {
                    // In the other cases back steps one mode: detail returns to the list without a
                    // rebuild, so the selection is kept, and the list returns to a freshly rebuilt
                    // form.
                    if (this.viewMode == 0) {
                        this.clearData();
                        this.midlet.goBack();
                    } else if(this.viewMode==2) {    
                        this.setViewMode(1,false);
                    } else if(this.viewMode==1) {    
                        this.setViewMode(0,true);
                    }
                }
                System.gc();
                break;
            case 4015:
                this.midlet.showCanvas(this.canvas);
                break;
            case 4017:
                // Stops the request that is running; no view change follows here.
                this.midlet.network.cancel();
                break;
            case 5009:
                this.midlet.showText(this, AppResources.promotionText);
                break;
            // Next page: pageIndex is incremented before the request, because requestPage reads
            // it. The list is then redrawn when the 3303 reply arrives.
            case 5032:
                if (this.pageResult != null && this.pageIndex < this.pageResult.maxItems) {
                    this.pageIndex++;   
                    this.requestPage(this.loadMode);
                }
                break;
            case 5034:
                // Previous page needs more than one page and a current page above 1. For example,
                // on page 2 the index drops to 1 and page 1 is requested.
                if (this.pageResult != null && this.pageResult.maxItems > 1 && this.pageIndex > 1) {
                    this.pageIndex--;    
                    this.requestPage(this.loadMode);
                }
                break;
            // Always loads the unfiltered list, whatever the load mode.
            case 6100:
                this.requestPage(1);
                break;
            case 6101:
                // Loads the selected row's detail into detailView before switching to mode 2, so
                // the detail commands apply to a loaded page.
                if (this.pageResult != null && pageResult.size() > 0) {
                    int index = this.listView.selectedIndex;
                    ListItem p = pageResult.getContact(index);
                    this.detailView.setUrl(p.basic);
                    this.detailView.load();
                    this.setViewMode(2, true);
                }
                break;
            case 6102:
                // The reply form is shown with no listener data; its text comes back through
                // command 3304.
                FeedbackForm feedbackForm = new FeedbackForm("回复");
                this.midlet.showForm(feedbackForm, this, null);
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Fire or 5 activates the current item; up/down or 2/8 scroll the active view; left/right or
     * 4/6 move between trend buttons on a type 1 form, or change pages in the list. Raw key codes
     * are compared as well as mapped game actions, so number keys work on either path.
     */
    public final void onKeyPressed(int key) {
        int code;
        if ((code=this.canvas.mapKeyCode(key)) == Canvas.FIRE|| key ==Canvas.KEY_NUM5) {
            submitComment();    
        } else if (code ==Canvas.UP || key ==Canvas.KEY_NUM2 
        		||code ==Canvas.DOWN || key ==Canvas.KEY_NUM8 ) {
            if (this.viewMode == 0) {
            	this.contentView.keyPressed(key);
            
            } else if (this.viewMode == 1) {
                if (this.listView != null) {
                    this.listView.onKey(key);
                }
            } else if (viewMode == 2) {
                if (this.detailView != null) {
                    this.detailView.handleKey(key);
                }
            }
        } else if (code ==Canvas.LEFT || key ==Canvas.KEY_NUM4) {
            // The trend focus stops at the ends without wrapping: from index 5 left goes to 4, and
            // from 4 it stays put. Focus on any non-button widget is ignored.
            if (this.viewMode == 0 && commentType == 1) {
                /* select the previous trend button */
                int selectedIndex = this.contentView.selectedIndex;
                if (selectedIndex == trendNeutral) {
                    this.contentView.selectedIndex = trendUp;
                } else if (selectedIndex == trendDown) {
                    this.contentView.selectedIndex = trendNeutral;
                }
            } else if (this.viewMode == 1) {
                this.handleCommand(5034, null);
            }
        } else if (code ==Canvas.RIGHT || key ==Canvas.KEY_NUM6) {
            if (this.viewMode == 0 && commentType == 1) {
                /* select the next trend button */
                int selectedIndex = this.contentView.selectedIndex;
                if (selectedIndex == trendUp) {
                    this.contentView.selectedIndex= trendNeutral;
                } else if (selectedIndex == trendNeutral) {
                    this.contentView.selectedIndex= trendDown;
                }
            } else if (this.viewMode == 1) {
                this.handleCommand(5032,null);
            }
        }
        ((Canvas)canvas).repaint();
    }
    
    /**
     * On the form, fire on the content or contact field opens an editor and returns at once. Fire
     * on a button posts the comment with context 3302, but only when content is non-empty.
     */
    private void submitComment() {
        if (this.viewMode == 0) {
            int selectedIndex = this.contentView.selectedIndex;
            if (selectedIndex == contentState) {
                    EditForm editForm =new EditForm("请输入内容：");
                    // The third element carries the command id; when it returns, handleCommand
                    // uses it to store content (3300) or the contact (3301).
                    Object[] listeners={"","",String.valueOf(3300)};
                    midlet.showForm(editForm,this,listeners);
                    return;
            } else if (selectedIndex == contactState) {            
                    EditForm editForm =new EditForm("请输入联系方式：");
                    Object[] listeners={"","",String.valueOf(3301)};
                    midlet.showForm(editForm,this,listeners);
                    return;
            } else {
                // Type 1 posts from any widget index other than the two fields, and the trend
                // parameter depends on which button has focus: 4 gives 1, 5 gives 0 and 6 gives
                // -1. Index 0 or 2 posts with no trend parameter.
                if (this.commentType == 1) {
                    this.url = AppResources.postCommentPath;    
                    this.url =new StringBuffer().append(this.url).append("?commentType=" + "1").toString();
                    if (selectedIndex == trendUp) {    
                        this.url = new StringBuffer().append(this.url).append("&trend=1").toString();
                    } else if(selectedIndex == trendNeutral) {    
                        this.url = new StringBuffer().append(this.url).append("&trend=0").toString();
                    } else if(selectedIndex == trendDown) {    
                        this.url = new StringBuffer().append(this.url).append("&trend=-1").toString();
                    }
                    if(this.contactWay == null) {
                        this.contactWay = "";
                    }
                    this.url = new StringBuffer().append(this.url).append("&contact_way=").append(StringUtil.encode(this.contactWay)).toString();
                    if(this.content != null && this.content.length() > 0) {    
                        this.midlet.network.request(this.url, 3302, this.buildXml(this.thread));
                    } else {    
                        this.canvas.listPanel.showMessage(null, "\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a\uff01\uff01\uff01", 3);
                    }
                } else if ((this.commentType == 2 
                	|| this.commentType == 3 || this.commentType == 4)
                	&& selectedIndex == sendState) {
                    // Types 2 to 4 post only from the submit button at index 4; any other focus
                    // does nothing.
                    if (this.contactWay == null) {
                        this.contactWay = "";
                    }
                    this.url = AppResources.postCommentPath;
                    this.url = new StringBuffer().append(this.url).append("?commentType=").append(this.commentType).toString();
                    this.url = new StringBuffer().append(this.url).append("&contact_way=").append(StringUtil.encode(this.contactWay)).toString();
                    if(this.content != null && this.content.length() > 0) {    
                        this.midlet.network.request(this.url, 3302, this.buildXml(this.thread));
                    } else {    
                        this.canvas.listPanel.showMessage(null, "\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a\uff01\uff01\uff01", 3);
                    }
                }
            } 
        } else {
            // Outside the form, fire opens the selected row in the list. In the detail view it
            // opens the reply form, except in load mode 2, where it does nothing.
            if (this.viewMode == 1) {
               this.handleCommand(6101, null);
            } else if(this.viewMode == 2) {    
                if (this.loadMode != 2) {
                    this.handleCommand(6102, null);
                }
            }
        }
    }

    /**
     * Wraps the thread's basic, title and extend values and the typed content in CDATA elements.
     * Only content passes through escapeCdata. A null thread yields an empty string.
     */
    private String buildXml(ListItem opt) {
        String xml = "";    
        if(opt != null) {
            xml = new StringBuffer().append(xml).append("<xml><uri><![CDATA[").append(opt.basic).append("]]></uri>").append("<referTitle><![CDATA[").append(opt.title).append("]]></referTitle>")
                    .append("<referUrl><![CDATA[").append(opt.extend).append("]]></referUrl>").append("<content><![CDATA[").append(escapeCdata(this.content)).append("]]></content>").append("</xml>").toString();
        }
        return xml;
    }

    /* splits every "]]>" so that the text cannot close its CDATA section */
    private static String escapeCdata(String text) {
        // Example: "a]]>b" finds the marker at 1, appends "a" and then "]]]]><![CDATA[>", and
        // continues at index 4 with "b". This closes the section after "]]" and opens a new one
        // before ">".
        if (text == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        int start = 0;
        int end;
        while ((end = text.indexOf("]]>", start)) >= 0) {
            sb.append(text.substring(start, end)).append("]]]]><![CDATA[>");
            start = end + 3;
        }
        sb.append(text.substring(start));
        return sb.toString();
    }
    
    /**
     * Only code -20 is acted on, and the url argument holds the text shown to the user.
     */
    public final void showMessage(int method, String url, int serverCode) {
        if (method==-20)
        {
            canvas.listPanel.showMessage(null, url, 3);
        }
    }

    /**
     * A 3302 reply shows the parser's result message whether parsing succeeded or not. A 3303
     * reply replaces pageResult and rebuilds the list only when parsing succeeds; a failed parse
     * or an exception leaves the screen as it was.
     */
    public final void onDataReceived(InputStream s, int contextId) {
        try {
            if (contextId == 3302) {
                if (midlet.parser.parseResult(s)) {
                        canvas.listPanel.showMessage(null, this.midlet.parser.resultMessage, 3);
                } else {
                    canvas.listPanel.showMessage(null, midlet.parser.resultMessage, 3);
                }
            } else {
                if (contextId == 3303) {
                    if (midlet.parser.parseListPage(s)) {
                        this.pageResult = this.midlet.parser.listPage;    
                        this.setViewMode(1, true);
                    }
                } 
            }    
        } catch (IOException e) {
            e.printStackTrace();
        } catch (WmlException e) {
            e.printStackTrace();
        }
    }

    public final void onDialogDismissed(int dialogId, String text, int reserved) {    //no use
    }
    
    /**
     * Fills the background and draws the title bar. In mode 0 it also draws the header in red
     * above the form; the other modes paint only their view.
     */
    public final void paint(Graphics g) {
        /*背景填充*/
        Painter.fillBackground(g, canvas.getWidth(), canvas.getHeight());
        Painter.drawTitleBar(g, this.title, canvas.getWidth(),
                canvas.getSoftKeyBarHeight());
        if (this.viewMode == 0) {
                /* draw title */
                g.setColor(0xff0000);
                int contenlen = this.font.stringWidth(this.header);
                int x = 2;
                int y = 2 + canvas.getSoftKeyBarHeight();
                // A header that fits is centred. For example, with width 240 and a text 100 pixels
                // wide, x = (236 - 100) / 2 + 2 = 70.
                if ( contenlen < canvas.getWidth() - x * 2) {
                    x=(canvas.getWidth() - x * 2-contenlen)/2+x;
                    g.drawString(this.header, x, y, Graphics.TOP | Graphics.LEFT);
                } else {
                    // A longer header is cut by a character count that treats every character as
                    // wide as one sample glyph. With 236 pixels and a 12 pixel glyph, 19
                    // characters go on the first line.
                    int displayChars = (canvas.getWidth() - x * 2) / this.font.stringWidth("\u6d4b");
                    g.drawSubstring(this.header, 0, displayChars, x, y,
                            Graphics.TOP | Graphics.LEFT);
                    /* draw second line with align center */
                    if ( this.font.stringWidth(this.header.substring(displayChars)) < canvas.getWidth() - x * 2) {
                        int aligncenter = (canvas.getWidth() - x * 2 - this.font.stringWidth(this.header.substring(displayChars))) / 2;    
                        g.drawString(this.header.substring(displayChars),
                                aligncenter + x, y + 2 + this.font.getHeight(),
                                Graphics.TOP | Graphics.LEFT);
                    } else {
                        // If the rest still does not fit, it is truncated so that it and "..." fit
                        // on the second line. With 236 pixels, a 9 pixel "..." and 12 pixel
                        // glyphs, 18 characters are kept.
                        int xx = this.font.stringWidth("...");
                        int nums = (canvas.getWidth() - x * 2 - xx) / this.font.stringWidth("\u6d4b");
                        g.drawString(new StringBuffer().append(
                                this.header.substring(displayChars,displayChars + nums)).append("...").toString(), x, y + 2 + this.font.getHeight(), Graphics.TOP | Graphics.LEFT);
                    }
                } 
            g.setColor(0x000000);
            if(this.contentView!=null){    
                this.contentView.paint(g);
            }
        } else if(this.viewMode==1) {    
            if(listView!=null) {        
                this.listView.paint(g);
            }
        } else if (this.viewMode == 2) {    
            if(this.detailView!=null) {    
                this.detailView.paint(g);
            }
        }
    }
    
    /**
     * Drags reach only the list and detail views; the form view ignores them.
     */
    public final void onPointerDragged(int x, int y) {        
        if(this.viewMode==1) {    
            if(this.listView!=null) {    
                this.listView.dragAt(x, y);
            }
        } else if(this.viewMode==2) {
            if(this.detailView!=null) {    
                this.detailView.pointerDragged(x, y);
            }
        }
        ((Canvas)canvas).repaint();
    }

    /**
     * The form view is used without a null check, so this relies on init having run.
     */
    public final void onPointerPressed(int x, int y) {    
        if(this.viewMode==0) {    
            this.contentView.pointerPressed(x, y);
        } else if(this.viewMode == 1) {    
            if(this.listView!=null) {    
                this.listView.pressAt(x, y);
            }
        } else if(this.viewMode == 2) {    
            if(this.detailView!=null) {    
                this.detailView.pointerPressed(x, y);
            }
        }
        ((Canvas)canvas).repaint();
    }

    public final void onPointerReleased(int x, int y) {
        if (this.viewMode==0){
            this.contentView.pointerReleased(x, y);
        } else if(viewMode==1) {    
            if (this.listView!=null){    
                this.listView.releaseAt(x, y);
            }
        } else if (viewMode==2) {    
            if(this.detailView!=null) {    
                this.detailView.pointerReleased(x, y);
            }
        }
        ((Canvas)canvas).repaint();
    }
    
    public final void onKeyReleased(int keycode) {    //no use
    }

    public final void onHide() {
    }

    /**
     * Resets the list and detail bounds from the current canvas size, using the same rectangle as
     * init.
     */
    public final void onPause(int mode) {
        if (this.listView != null) {
            this.listView.setBounds(0, canvas.getSoftKeyBarHeight() + 1, canvas.getWidth(),
                    canvas.getHeight() - canvas.getSoftKeyBarHeight() * 2 - 2);
        }
        if (this.detailView != null) {
            this.detailView.setBounds(0, canvas.getSoftKeyBarHeight() + 1, canvas.getWidth(),
                    canvas.getHeight() - canvas.getSoftKeyBarHeight() * 2 - 2);
        }
    }
    /**
     * handleCommand 4007 compares this id with the midlet's screen id to decide whether back
     * leaves the screen.
     */
    public final int getScreenId() {
        return 21;
    }
}
