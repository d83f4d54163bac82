/*
 * Builds the ad list from a list response, fetched over the network or taken from the
 * "NewAdListStore" cache, then downloads the queued ad images one request at a time. loadAds and
 * loadAdsDeferred reset state and feed the parsed list page into processAds, which turns each
 * record into an ItemInfo and queues image paths. onLoaded handles the list response (key 3210)
 * and, for any other key, the current image, then requests the next queued image until the queue
 * is drained. finish hands the list to the MIDlet and refreshes the controller unless the load was
 * deferred.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class AdListLoader implements LoadListener {

    // =========================
    // Fields
    // =========================
    public Refreshable controller;
    public Eu169MIDlet midlet;

    /**
     * Position in pending of the image request now outstanding; static, so it is shared by every
     * instance and set back to 0 by the constructor and reset().
     */
    public static int currentIndex = 0;
    private ItemList5 ads;

    private RecordStoreHelper prefs = null;
    /**
     * Queue of CodedText entries, each holding a record's position in ads and the image path to
     * fetch; only record types 5 and 6 add to it.
     */
    public static Vector pending;

    /**
     * When false, finish stores the list without calling refresh and then sets this back to true,
     * so only the load that cleared it stays silent.
     */
    public boolean autoStart = true;

    // =========================
    // Constructor
    // =========================
    public AdListLoader(Refreshable controller, Eu169MIDlet midlet) {
        this.controller = controller;
        this.midlet = midlet;
        this.ads = new ItemList5();
        currentIndex = 0;
        this.prefs = midlet.store;
        pending = new Vector();
    }

    // =========================
    // Reset state
    // =========================
    private void reset() {
        ads = new ItemList5();
        currentIndex = 0;
        pending = new Vector();
    }

    // =========================
    // Load ads
    // =========================
    public final void loadAds() {
        reset();

        // A stale cache goes to the network; otherwise the cached text is parsed directly and no
        // list request is made.
        boolean expired =
                midlet.store.isStale("NewAdListStore", 24);

        if (expired) {
            String url = AppResources.packagePath;
            // 3210: ad list request
            midlet.network.load(
                    url,
                    3210,
                    this
            );
        } else {
            try {
                String cached = prefs.get("NewAdListStore");
                if (cached != null && cached.length() > 0) {
                    boolean ok = midlet.parser.parse(cached);
                    // Cached text the parser rejects ends the load with nothing published: finish
                    // is never reached and the controller is not refreshed.
                    if (!ok) return;

                    autoStart = true;
                    processAds();
                }
            } catch (WmlException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public final void loadAdsDeferred() {
        reset();
        try {
            String cached = prefs.get("NewAdListStore");
            if (cached != null && cached.length() > 0) {
                boolean ok = midlet.parser.parse(cached);
                if (!ok) {
                    return;
                }
                // Same cache path as loadAds but with no staleness check or network request;
                // clearing autoStart makes finish publish the ads silently.
                autoStart = false;
                processAds();
            }
        } catch (WmlException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // =========================
    // LoadListener callbacks
    // =========================
    public final void onLoaded(InputStream input, int key) {
        if (key == 3210) {
            // ---- Parse ad list ----
            try {
                String data = ResponseParser.readStreamText(input);
                // A missing body or one shorter than 6 characters is treated as a failed download:
                // the cached list is used instead and the store is not overwritten.
                if (data == null || data.length() < 6) {
                    try {
                        String cached =
                                prefs.get("NewAdListStore");
                        if (cached != null && cached.length() > 0) {
                            boolean ok = midlet.parser.parse(cached);
                            if (!ok) return;
                            processAds();
                        }
                    } catch (WmlException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }

                if (data != null && data.length() > 0) {
                    // Stored only after parsing succeeds, so a response that fails to parse
                    // leaves the cached copy in place.
                    boolean ok = midlet.parser.parse(data);
                    if (!ok) return;

                    midlet.store.write(data, "NewAdListStore");

                    processAds();
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (WmlException e) {
                e.printStackTrace();
            }

        } else {
            try {
                // target.code is the position given in parseRecord, which equals the item's index
                // in ads because each record adds exactly one item, in order.
                CodedText target =
                        (CodedText) pending.elementAt(currentIndex);

                ads.getItem(target.code).icon =
                        Image.createImage(input);
            } catch (IOException e) {
                // An image that fails to read is left out, and the queue goes on.
                e.printStackTrace();
            }

            // The last queued image ends the chain with finish; otherwise the next request is
            // sent, so images arrive strictly one after another.
            if (currentIndex == pending.size() - 1) {
                finish();
                return;
            }

            currentIndex++;

            CodedText next =
                    (CodedText) pending.elementAt(currentIndex);

            // 4600: ad image request
            midlet.network.load(
                    next.text,
                    4600,
                    this
            );
        }
    }

    // =========================
    // Process parsed ads
    // =========================
    private void processAds() {
        for (int i = 0; i < midlet.parser.listPage.size(); i++) {
            parseRecord(midlet.parser.listPage.getContact(i), i);
        }

        // Only the first image is requested here; onLoaded requests each following one as the
        // previous arrives. With nothing queued the list is published at once.
        if (pending != null && pending.size() > 0) {
            CodedText first = (CodedText) pending.elementAt(0);

            midlet.network.load(
                    first.text,
                    4600,
                    this
            );
            currentIndex = 0;
        } else {
            finish();
        }
    }

    // =========================
    // Finalize loading
    // =========================
    private void finish() {
        midlet.adEntries = ads;
        if (autoStart) {
            controller.refresh();
        } else {
            autoStart = true;
        }
    }

    // =========================
    // Parse single ad record
    // =========================
    private void parseRecord(ListItem record, int index) {
        ItemInfo ad = null;

        // Added before any field is read, so its position in ads matches index, which queued image
        // entries use to find it again.
        ad = new ItemInfo();
        ads.addItem(ad);

        CodedText ct;
        int type = StringUtil.parseInt(record.id);

        ad.index = type;

        // record.basic must contain "||"; it is split there, e.g. "Sale||Half price" gives
        // subtitle "Sale" and summary "Half price". Without it indexOf returns -1 and substring
        // throws.
        int pos = record.basic.indexOf("||");
        ad.subtitle = record.basic.substring(0, pos);
        ad.summary = record.basic.substring(
                pos + "||".length(),
                record.basic.length()
        );
        ad.title = record.title;

        // The type from record.id decides how record.extend is read: 2 is a category, 3 a URL, 4
        // "category||url", 5 an image path, 6 "path||url"; 1 and any other value leave extend
        // unused.
        switch (type) {
            case 1:
                break;

            case 2:
                ad.category = record.extend;
                break;

            case 3:
                ad.url = record.extend;
                break;

            case 4:
                pos = record.extend.indexOf("||");
                ad.category = record.extend.substring(0, pos);
                ad.url = record.extend.substring(
                        pos + "||".length(),
                        record.extend.length()
                );
                break;

            case 5:
                ad.path = record.extend;
                ct = new CodedText(index, ad.path);
                pending.addElement(ct);
                break;

            case 6:
                pos = record.extend.indexOf("||");
                ad.path = record.extend.substring(0, pos);
                ad.url = record.extend.substring(
                        pos + "||".length(),
                        record.extend.length()
                );
                ct = new CodedText(index, ad.path);
                pending.addElement(ct);
                break;

            default:
                break;
        }


    }

    // =========================
    // Fallback to cached list or finish
    // =========================
    public final void onKey(int code) {
        // For the list request code the cached list is rebuilt instead; for any other code the
        // image chain stops and the ads gathered so far are published through finish, with later
        // queued images left unfetched.
        if (code == 3210) {
            try {
                String cached = prefs.get("NewAdListStore");
                if (cached != null && cached.length() > 0) {
                    boolean ok = midlet.parser.parse(cached);
                    if (!ok) return;
                    processAds();
                }
            } catch (WmlException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            finish();
        }
    }
}
