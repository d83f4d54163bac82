/*
 * Part of the travel-server stand-in (see TravelServer): the location and phone-model pickers. Each answers
 * a WML card; a link with an href opens the next level (province -> cities, brand -> models), a link with
 * only an id is a final choice (the app keeps its text and id).
 */
package travelserver;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

final class Device {
    void register(TravelServer s) {
        s.on("/3g20/user/setLocation.html", req -> pick("/3g20/user/setLocation.html", "province", "请选择城市",
                TravelServer.data("places"), req.get("province")));
        s.on("/3g20/user/setModel.html", req -> pick("/3g20/user/setModel.html", "brand", "请选择机型",
                TravelServer.data("models"), req.get("brand")));
    }

    /**
     * Rows are {group id, group, item id, item} (places) or {group, item id, item} (models, the group is its own id).
     * Without a group chosen: the groups as links; with one: its items as choices.
     */
    private static String pick(String path, String param, String title, java.util.List<String[]> rows, String group)
            throws IOException {
        StringBuilder b = new StringBuilder("<wml><card title=\"" + title + "\"><p>");
        Set<String> seen = new LinkedHashSet<String>();
        for (String[] r : rows) {
            String groupId = r[0];
            String groupName = r.length == 4 ? r[1] : r[0];
            if (group.isEmpty()) {
                if (seen.add(groupId)) {
                    b.append("<a href=\"").append(path).append('?').append(param).append('=')
                            .append(java.net.URLEncoder.encode(groupId, "UTF-8")).append("\">").append(groupName).append("</a><br/>");
                }
            } else if (groupId.equals(group)) {
                b.append("<a id=\"").append(r[r.length - 2]).append("\">").append(r[r.length - 1]).append("</a><br/>");
            }
        }
        return b.append("</p></card></wml>").toString();
    }
}
