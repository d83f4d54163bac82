/*
 * Holds one advertisement entry and draws it as a single line of text centred in its row. dispatch
 * chooses the action from the digits in actionCode. Calls and browsing go through a confirmation
 * dialog on the grid panel and take effect later in onPointer, while code 3 shows a message at
 * once. Every action that runs appends a record to the ad log kept in the store. dispatch must run
 * before onPointer, because it stores the midlet that onPointer and the logger use.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

// 广告项
public final class AdItem implements PointerListener {
    public String text;        // 广告文本
    public String adId;        // 广告ID
    public String actionCode;  // 动作类型: "1"=呼叫, "2"=浏览, "3"=直接打开
    public String target;      // 目标 (电话/URL/空)
    public String altText;     // 对话框显示的文本 (为空时用广告文本)

    /**
     * Set by dispatch and read later by onPointer and logClick; it stays null until dispatch has
     * run.
     */
    private Eu169MIDlet midlet;

    public final void drawItem(Graphics graphics, boolean isSelected, int startY, int width, int height, Font font) {
        String displayText = text;
        graphics.setFont(font);
        int textWidth = font.stringWidth(displayText);
        // Centres the text in the row both ways; when the text is wider than the row, textX is
        // clamped to 0 so the start stays visible and the end is cut at the right edge.
        int textY = startY + (height - font.getHeight()) / 2;
        int textX = (width - textWidth) / 2;
        if (textX < 0) textX = 0;
        if (isSelected) {
            graphics.setColor(0x66FF);
            // The highlight box covers only the text's own extent, not the whole row.
            graphics.fillRect(textX, textY, textWidth, font.getHeight());
            graphics.setColor(0xFFFFFF);
            graphics.drawString(displayText, textX, textY, Graphics.TOP | Graphics.LEFT);
        } else {
            graphics.setColor(0x288CDC);
            graphics.drawString(displayText, textX, textY, Graphics.TOP | Graphics.LEFT);
        }
        // Restores black so the caller's later drawing is not left in the highlight or link
        // colour.
        graphics.setColor(0);
    }

    public final void dispatch(Eu169MIDlet midlet) {
        this.midlet = midlet;
        // indexOf tests whether the digit appears anywhere in the code, and the checks run in
        // order, so a code containing both 1 and 2 is handled as a call.
        if (actionCode.indexOf("1") >= 0) {
            // 电话
            String displayText = (altText != null && altText.length() > 0) ? altText : text;
            this.midlet.canvas.gridPanel.confirm(this, displayText, "呼叫", "返回", 1);
        } else if (actionCode.indexOf("2") >= 0) {
            // URL
            String displayText = (altText != null && altText.length() > 0) ? altText : text;
            this.midlet.canvas.gridPanel.confirm(this, displayText, "浏览", "返回", 2);
        } else if (actionCode.indexOf("3") >= 0) {
            String displayText = text;
            // Code 3 needs no confirmation, so the click is logged right away; for codes 1 and 2,
            // logging waits until onPointer performs the action.
            midlet.canvas.listPanel.showMessage(displayText, target, -1);
            logClick(this.midlet);
        }
    }
    // 记录广告点击 (广告日志)
    private void logClick(Eu169MIDlet midlet) {
        String logRecord = null;
        String contractId = midlet.store.channel;
        if (this.actionCode.equals("3")) {
            // Each record reads timestamp||channel||adId||actionCode|| and ends in the separator,
            // so records can be appended back to back with no extra delimiter.
            logRecord = new StringBuffer(String.valueOf(currentTimestamp())).append("||").append(contractId).append("||").append(adId).append("||").append(actionCode).append("||").toString();
        } else {
            logRecord = new StringBuffer(String.valueOf(currentTimestamp())).append("||").append(contractId).append("||").append(adId).append("||").append(actionCode).append("||").toString();
        }


        // 追加广告日志到总日志
        String adLog = midlet.store.get("AdLogStrore");
        String combinedLog;
        if (adLog != null && adLog.length() > 0) {
            // The new record is concatenated onto the log already stored under the same key, so
            // the stored log keeps every earlier record.
            combinedLog = new StringBuffer(String.valueOf(adLog)).append(logRecord).toString();
        } else {
            combinedLog = logRecord;
        }
        if (combinedLog != null && combinedLog.length() > 0) {
            midlet.store.write(combinedLog, "AdLogStrore");
        }
    }
    // 获取当前时间字符串 "日期 HH:mm"
    private static String currentTimestamp() {
        Date now = new Date();
        // The result is the date with slash separators, a space, then a zero-padded 24-hour time;
        // for example, hour 7 and minute 5 give "07:05" after the date.
        String datePart = StringUtil.formatDate(now, "/");

        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        String hourStr = null;
        if (hour < 10) {
            hourStr = new StringBuffer("0").append(Integer.toString(hour)).toString();
        } else {
            hourStr = Integer.toString(hour);
        }

        int minute = cal.get(Calendar.MINUTE);
        String minuteStr = null;
        if (minute < 10) {
            minuteStr = new StringBuffer("0").append(Integer.toString(minute)).toString();
        } else {
            minuteStr = Integer.toString(minute);
        }

        return new StringBuffer(String.valueOf(datePart)).append(" ").append(hourStr).append(":").append(minuteStr).toString();
    }


    public final void onPointer(int buttonIndex, int pressDuration) {
        // The second argument is checked against the codes 1 and 2 that dispatch passes to
        // confirm: 1 dials target as a tel: URI, and 2 hands target to the platform unchanged;
        // buttonIndex must be 1 for either to run.
        if (buttonIndex == 1 && pressDuration == 1) {
            String phoneUrl = new StringBuffer("tel:").append(this.target).toString();

            try {
                ((MIDlet)(midlet)).platformRequest(phoneUrl);
            } catch (ConnectionNotFoundException e) {
                // A failed platform request is only printed; the click is still logged below.
                e.printStackTrace();
            }

            // 点击记录
            this.logClick(this.midlet);
        } else if (buttonIndex == 1 && pressDuration == 2) {
            try {
                ((MIDlet)(midlet)).platformRequest(this.target);
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }

            // 点击记录
            this.logClick(this.midlet);
        }
    }

}
