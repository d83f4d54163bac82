package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Test;

/** The train timetable (screen 8) and the flight booking (screen 7) against the stand-in server. */
public class TrainFlightTest extends AppHarness {
    @AfterClass
    public static void end() throws Exception {
        stop();
    }

    /** A private field of the object (the screens keep what they show in private fields). */
    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Column col of every data row of a table. */
    static Vector column(Object table, int col) throws Exception {
        Vector rows = (Vector) field(table, "cells"), out = new Vector();
        for (int i = 0; rows != null && i < rows.size(); i++) {
            out.addElement(((Vector) rows.elementAt(i)).elementAt(col));
        }
        return out;
    }

    static int trainMode() throws Exception {
        return ((Integer) field(app.currentScreen, "mode")).intValue();
    }

    /** The train screen's home page, focus on the first entry of the tab (tab index page). */
    static void openTrains(int page) throws Exception {
        startAtHome();
        app.navigate(app.mainController, 8, 0, null);
        await("the train screen", () -> app.currentScreen instanceof TrainScreen);
        for (int i = 0; i < page; i++) {
            key(54);
        }
        key(56);
    }

    /** Train by number: the form's number goes to the server; its reply is the train's row, then its stops. */
    @Test
    public void searchesATrainByNumberAndShowsItsStops() throws Exception {
        openTrains(0);
        fire();
        await("the train number form", () -> current() instanceof TrainNumberForm);
        type("输入车次：", "T109");
        command("确认");
        await("the train detail", () -> trainMode() == 11);
        assertTrue(server.requests.toString(),
                server.requests.contains("/3g20/common/search.html?product=train&mainType=train&train=T109"));
        Object table = field(app.currentScreen, "resultPanel");
        assertEquals("[T109]", column(table, 0).toString());
        assertEquals("[北京]", column(table, 1).toString());
        assertEquals("[上海]", column(table, 2).toString());
        assertEquals("[20:05]", column(table, 3).toString());
        assertEquals("[15:44]", column(table, 7).toString());
        fire();
        await("the stops", () -> trainMode() == 4);
        assertEquals("[北京, 天津西, 济南, 徐州, 南京, 上海]", column(table, 1).toString());
        assertEquals("[-, 21:38, 01:15, 04:53, 08:01, 11:49]", column(table, 2).toString());
    }
}
