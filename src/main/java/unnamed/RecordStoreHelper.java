/*
 * Stores strings in MIDP RMS record stores and manages the app's named stores. Whole values are
 * rewritten by write and read back from record 1 by get. List stores keep all items in one record
 * as text joined by "**": add prepends, load splits, countEntries counts separators, and removeAt
 * or removeAll rewrite the record. Nearly every method first calls storeExists, which opens the
 * store with create set, so probing a missing name leaves an empty store behind and reports false.
 * initialize should run first so that deviceId and channel are filled.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class RecordStoreHelper
{
    /**
     * Kept in the "uniqueid" store. loadDeviceId reads it, or generates and saves a new one, so it
     * stays the same across runs until that store is deleted.
     */
    public String deviceId = null;

    public String userKey = null;

    /**
     * Text taken from between the brackets in /res/channel.dat, or "0_0" when that is unavailable;
     * set by loadChannel during initialize.
     */
    public String channel = null;

    /**
     * Scratch handle shared by saveLastSelection and loadLastSelection for the "busCity" store; it
     * is only meaningful between their open and close calls.
     */
    private RecordStore busCityStore = null; // 公交城市站存储

    /**
     * Scratch handle used by write, get and isStale; write and get set it back to null before
     * returning.
     */
    private RecordStore currentStore = null;
    
    // ~ Constructors -----------------------------------------------------------------------------

    public RecordStoreHelper()
    {
        deviceId = null;
        userKey = null;
    }

    // ~ Methods ----------------------------------------------------------------------------------

    public final void initialize()
    {
        // Fills deviceId first, reading or creating the "uniqueid" store, and then channel from
        // the bundled resource file.
        loadDeviceId();
        loadChannel();

        // storeExists is false both for a missing store and for one that never held a record, so
        // either case gets the default contact XML; write does nothing if that resource string is
        // null.
        if (!this.storeExists("ContactStore"))
        {
            write(AppResources.userListXml, "ContactStore");
        }

    }

    // 加载设备标识ID
    private void loadDeviceId()
    {
    	// 首次从存储区读取
        deviceId = get("uniqueid");

        // A null read means no id was ever stored, or record 1 could not be read, so a fresh id is
        // generated and saved for later runs.
        if (deviceId == null)
        {
        	// 产生ID
            deviceId = generateDeviceId();
            // 存储
            write(deviceId, "uniqueid");
        }
    }

    // 生成ID
    private static String generateDeviceId()
    {
        // The id combines the platform name with the current time, and uses a fixed fallback when
        // the property is absent.
        String sys = System.getProperty("microedition.platform");

        if (sys == null)
        {
            sys = "MIDP-2.0";
        }

        // The cast keeps only the low 32 bits before hex conversion, e.g. 4294967551 ms
        // (0x1000000FF) becomes "ff"; a negative int gives eight hex digits.
        long date = System.currentTimeMillis();

        return MD5.md5(sys + Integer.toHexString((int) date));
    }

    /**
     * Write a string into a rms.
     * 
     * @param content
     *            - the saved data.
     * @param storeName
     *            - the store name.
     */
    public final void write(String content, String storeName)
    {
        // A null value is ignored, and any existing store is left untouched.
        if (content == null)
        {
            return;
        }

        try
        {
            // Deleting and re-creating the store makes the single new record get id 1, because RMS
            // never reuses record ids within a store and get always reads record 1.
            if (this.storeExists(storeName))
            {
                // delete the old content first.
                RecordStore.deleteRecordStore(storeName);
            }

            // With create set, this opens a fresh empty store under the name that was just
            // deleted.
            currentStore = RecordStore.openRecordStore(storeName, true);

            // write contents
            byte[] utf8 = content.getBytes("UTF-8");
            // 写入记录
            currentStore.addRecord(utf8, 0, utf8.length);

            // close store
            currentStore.closeRecordStore();
            currentStore = null;
        }
        catch (RecordStoreNotOpenException e)
        {
            e.printStackTrace();
        }
        catch (InvalidRecordIDException e)
        {
            e.printStackTrace();
        }
        catch (RecordStoreException e)
        {
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        // Reached on both paths: after success currentStore is already null, while after an
        // exception it may still be open and is closed here.
        if (currentStore != null)
        {
            closeStore(currentStore);
        }
        currentStore = null;
    }

    /**
     * Read from RMS.
     * @param storeName - the store name.
     */
    public final String get(String storeName)
    {
        String value = null;

        // Missing or never-written stores return null at once; storeExists has already created an
        // empty store for a missing name.
        if (!this.storeExists(storeName))
        {
        	// 存储区不存在，返回
            return null;
        }

        try
        {
        	// 打开存储区
            currentStore = RecordStore.openRecordStore(storeName, true);

            // 读取记录；设置存储区以1为起始记录号
            byte[] data = currentStore.getRecord(1);

            // getRecord returns null for a zero-length record, so a stored empty string reads back
            // as null rather than "".
            if (data != null)
            {
                value = new String(data, "UTF-8");
            }
            // 关闭
            currentStore.closeRecordStore();
        }
        catch (RecordStoreNotOpenException e)
        {
            e.printStackTrace();
        }
        catch (InvalidRecordIDException e)
        {
            e.printStackTrace();
        }
        catch (RecordStoreException e)
        {
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        currentStore = null;

        return value;
    }

    /**
     * Reports whether the store was last modified more than nhour hours ago. A missing or
     * never-written store counts as stale, while any error while opening or reading it yields
     * false.
     */
    public final boolean isStale(String storeName, int nhour)
    {
        boolean bExpired = false;

        /* Check store exists. */
        if (!this.storeExists(storeName))
        {
            return true;
        }

        try
        {
            currentStore = RecordStore.openRecordStore(storeName, true);

            // getLastModified uses the same millisecond clock as System.currentTimeMillis, so it
            // can be compared directly with the current time below.
            long lLastDate = currentStore.getLastModified();

            currentStore.closeRecordStore();

            long lCurrent = (new Date()).getTime();

            // The product is computed in int before it is widened to long, so nhour must stay at
            // or below 596; for example, nhour 2 gives 7,200,000 ms.
            long lInterval = nhour * 60 * 60 * 1000;

            // Only strictly older counts as stale: modified at t with nhour 2, a current time of t
            // + 7,200,001 is stale, while exactly t + 7,200,000 is not.
            if (lLastDate + lInterval < lCurrent)
            {
                bExpired = true;
            }
        }
        catch (Exception e)
        {
            logError(e.toString());
        }

        return bExpired;
    }

    /**
     * Delete RecordStore.
     * @param storeName
     */
    public final void remove(String storeName)
    {
        // Check store exists.
        if (!storeExists(storeName))
        {
            // A missing name has still been created as an empty store by storeExists, and it stays
            // in place because the delete is skipped.
            return;
        }

        try
        {
            RecordStore.deleteRecordStore(storeName);
        }
        catch (RecordStoreNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (RecordStoreException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Load channel data
     * @return the channel text between the brackets, or "0_0".
     */
    private String loadChannel()
    {
        // read from resource file
        channel = readResource("/res/channel.dat");

        // A null from readResource falls back to "0_0".
        if (channel != null)
        {
            // bracket positions in the text
            int startIndex = channel.indexOf("[");
            int endIndex = channel.indexOf("]");
            // Uses the first "[" and the first "]": "id=[12_3] x" gives "12_3", and text lacking
            // either bracket gives "0_0".
            if (startIndex >= 0 && endIndex >= 0)
            {
                channel = channel.substring(startIndex + 1, endIndex);
            }
            else
            {
                channel = "0_0";
            }
        }
        else
        {
            channel = "0_0";
        }
        return channel;
    }

    /**
     * Reads up to 512 bytes of a resource as a string.
     * @param fileName
     */
    private String readResource(String fileName)
    {
        // Fixed 512-byte buffer, so anything past the first 512 bytes of the resource is ignored.
        byte[] byteData = new byte[512];
        String strRead = null;
        int len = 0;
        InputStream in;
        int tempchar;
        try
        {
            in = this.getClass().getResourceAsStream(fileName);

            // The read happens before the length test, so once the buffer is full one extra byte
            // is consumed and dropped before the loop ends.
            while ((tempchar = in.read()) != -1 && len < 512)
            {
                byteData[len] = (byte) tempchar;
                len++;
            }

            try
            {
                // Decodes with the platform default encoding, unlike the UTF-8 used for record
                // contents elsewhere in this class.
                strRead = new String(byteData, 0, len);
            }
            catch (Exception ee)
            {
                ee.printStackTrace();
            }

            in.close();

        }
        catch (IOException e)
        {
            // An error while reading leaves strRead null, but an error only on close still returns
            // the text already decoded.
            System.out.println(e);
        }
        return strRead;
    }

    /**
     * Deletes whichever stores from a fixed cache list currently exist, matching exact,
     * case-sensitive names; uniqueid, busCity and ContactStore are not in the list and survive.
     */
    public final void deleteCacheStores()
    {
        // listRecordStores returns null when the MIDlet owns no stores, which is handled below by
        // returning at once.
        String listStoreName[] = RecordStore.listRecordStores();

        /* Check cache exists. */
        if (listStoreName == null)
        {
            return;
        }

        // One try wraps the whole loop, so the first delete that throws stops the remaining
        // deletions, and the error is only logged.
        try
        {
            for (int i = 0; i < listStoreName.length; i++)
            {

                if (listStoreName[i].equals("hotSceneStore"))
                {
                    RecordStore.deleteRecordStore("hotSceneStore");
                }
                else if (listStoreName[i].equals("hotNoteStore"))
                {
                    RecordStore.deleteRecordStore("hotNoteStore");
                }
                else if (listStoreName[i].equals("annonceStore"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("annonceStore");
                }
                else if (listStoreName[i].equals("weatherListStore"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("weatherListStore");
                }

                else if (listStoreName[i].equals("newsChannleStore"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("newsChannleStore");
                }
                else if (listStoreName[i].equals("gameHotStore"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("gameHotStore");
                }
                else if (listStoreName[i].equals("AdListStore"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("AdListStore");
                }
                else if (listStoreName[i].equals("mytourslist"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("mytourslist");
                }
                // 热线
                else if (listStoreName[i].equals("hotline"))
                {
                    RecordStore.deleteRecordStore("hotline");
                }
                // 热点
                else if (listStoreName[i].equals("hotagg"))
                {
                    RecordStore.deleteRecordStore("hotagg");
                }
            }
        }
        catch (Exception e)
        {
            logError(e.toString());
        }
    }

    /**
     * Deletes a longer fixed list of data and user stores, including ContactStore, which
     * initialize seeds again on its next run. uniqueid, busCity and cache-only names such as
     * hotSceneStore and hotline are not in this list.
     */
    public final void deleteAllStores()
    {
        String listStoreName[] = RecordStore.listRecordStores();

        /* Check cache exists. */
        if (listStoreName == null)
        {
            return;
        }

        // As in deleteCacheStores, a single failed delete ends the loop, and later names in the
        // list are kept.
        try
        {
            for (int i = 0; i < listStoreName.length; i++)
            {
                if (listStoreName[i].equals("annonceStore"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("annonceStore");
                }
                else if (listStoreName[i].equals("weatherListStore"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("weatherListStore");
                }

                else if (listStoreName[i].equals("AdListStore"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("AdListStore");
                }
                else if (listStoreName[i].equals("FlightStore"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("FlightStore");
                }
                else if (listStoreName[i].equals("busStore"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("busStore");
                }

                else if (listStoreName[i].equals("gamestore"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("gamestore");
                }
                else if (listStoreName[i].equals("hotelStore"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("hotelStore");
                }
                else if (listStoreName[i].equals("linehistory"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("linehistory");
                }
                else if (listStoreName[i].equals("linepostdata"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("linepostdata");
                }
                else if (listStoreName[i].equals("ContactStore"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("ContactStore");
                }
                else if (listStoreName[i].equals("FriendMsgStore"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("FriendMsgStore");
                }
                else if (listStoreName[i].equals("OutBoxStore"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("OutBoxStore");
                }
                else if (listStoreName[i].equals("DraftStore"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("DraftStore");
                }

                else if (listStoreName[i].equals("sceneStore"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("sceneStore");
                }
                else if (listStoreName[i].equals("sceneDetail"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("sceneDetail");
                }

                else if (listStoreName[i].equals("mytourslist"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("mytourslist");
                }
                else if (listStoreName[i].equals("toursStore"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("toursStore");
                }
                else if (listStoreName[i].equals("toursDetail"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("toursDetail");
                }
                else if (listStoreName[i].equals("trainStore"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("trainStore");
                }

                else if (listStoreName[i].equals("newsfav"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("newsfav");
                }
                else if (listStoreName[i].equals("favlocal"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("favlocal");
                }
                else if (listStoreName[i].equals("myhotelorder"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("myhotelorder");
                }
                else if (listStoreName[i].equals("myhotelcontact"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("myhotelcontact");
                }

                else if (listStoreName[i].equals("mylineorder"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("mylineorder");
                }
                else if (listStoreName[i].equals("myyouji"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("myyouji");
                }

                else if (listStoreName[i].equals("mynews"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("mynews");
                }
                else if (listStoreName[i].equals("myweather"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("myweather");
                }

                else if (listStoreName[i].equals("mytag"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("mytag");
                }
                else if (listStoreName[i].equals("myblog"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("myblog");
                }

                else if (listStoreName[i].equals("myfans"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("myfans");
                }
                else if (listStoreName[i].equals("myfollow"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("myfollow");
                }
                else if (listStoreName[i].equals("myfriend"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("myfriend");
                }
                else if (listStoreName[i].equals("mynetfavorite"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("mynetfavorite");
                }
                else if (listStoreName[i].equals("newshistory"))
                {
                    // 删除
                    RecordStore.deleteRecordStore("newshistory");
                }
            }
        }
        catch (Exception e)
        {
            logError(e.toString());
        }
    }

    /**
     * Check storeName is exists.
     * @param storeName
     * @return true:if storeName is exists, or false;
     */
    public final boolean storeExists(String storeName)
    {
        // Null or empty names are rejected before RMS is touched.
        if (storeName == null || storeName.length() <= 0)
        {
            return false;
        }

        RecordStore rs = null;
        try
        {
            // Opening with create set means a missing store exists, empty, after this call, so
            // this check is never read-only.
            rs = RecordStore.openRecordStore(storeName, true);
        }
        catch (Exception e)
        {
            logError(e.toString());
        }

        // rs is null only when opening failed, and that failure has already been logged.
        if (rs == null) return false; // 不存在

        // Stays 0 if the query below throws, which gives false. A next id of 1 means no record was
        // ever added; because ids are never reused, a store whose records were all deleted still
        // reports true.
        int nextId = 0;
        try
        {
            // 获得下一个未创建的记录号
            nextId = rs.getNextRecordID();
        }
        catch (RecordStoreNotOpenException e)
        {
            e.printStackTrace();
        }
        catch (RecordStoreException e)
        {
            e.printStackTrace();
        }

        // getNextRecordID > 1 说明有记录
        boolean bexist = (nextId > 1);

        // Each successful open here is matched by this close: RMS counts opens and keeps a store
        // open until every open has been closed.
        closeStore(rs);

        return bexist;
    }

    // 错误日志
    private static void logError(String msg)
    {
        System.err.println("Msg: " + msg); // Output log.
    }

    /**
     * Saves city as record 1 of "busCity"; when the store is first created here it also gets a
     * one-space record 2.
     */
    public final void saveLastSelection(String city)
    {
        // 如果busCityStore城市存储区没有，就添加；否则，就设置
        if (this.storeExists("busCity"))
        {
            try
            {
            	// busCity是公交城市的存储区
                busCityStore = RecordStore.openRecordStore("busCity", true);

                // write contents, 设置第1条记录
                byte[] utf8 = city.getBytes("UTF-8");
                // setRecord needs record 1 to exist; if it is missing, the
                // InvalidRecordIDException is only printed and the city is not saved.
                busCityStore.setRecord(1, utf8, 0, utf8.length);

                // close store
                busCityStore.closeRecordStore();
            }
            catch (RecordStoreNotOpenException e)
            {
                e.printStackTrace();
            }
            catch (InvalidRecordIDException e)
            {
                e.printStackTrace();
            }
            catch (RecordStoreException e)
            {
                e.printStackTrace();
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            try
            {
                // storeExists has already created the empty store, so this open reuses it, and the
                // two addRecord calls get ids 1 and 2.
                busCityStore = RecordStore.openRecordStore("busCity", true);

                // write contents
                byte[] utf8 = city.getBytes("UTF-8");
                busCityStore.addRecord(utf8, 0, utf8.length);

                // 加入第2条记录，内容为一个空格
                utf8 = " ".getBytes();
                // The space is encoded with the platform default rather than UTF-8; in this class
                // only record 1 is ever read back.
                busCityStore.addRecord(utf8, 0, utf8.length);

                // close store
                busCityStore.closeRecordStore();
            }
            catch (RecordStoreNotOpenException e)
            {
                e.printStackTrace();
            }
            catch (InvalidRecordIDException e)
            {
                e.printStackTrace();
            }
            catch (RecordStoreException e)
            {
                e.printStackTrace();
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Load bus City Data
     * @return 公交城市名，对应于第一条记录
     */
    public final String loadLastSelection()
    {
        String city = null;

        // Returns null when no city was ever saved, whether the store is missing or was never
        // written.
        if (!this.storeExists("busCity"))
        {
            return null;
        }

        try
        {
            busCityStore = RecordStore.openRecordStore("busCity", true);
            byte[] data;
            data = busCityStore.getRecord(1);
            // A zero-length record 1 comes back from getRecord as null and is reported as an empty
            // string.
            if (data == null)
            {
                city = "";
            }
            else
            {
                city = new String(data, "UTF-8");
            }
            // Close store.
            busCityStore.closeRecordStore();
        }
        catch (RecordStoreNotOpenException e)
        {
            e.printStackTrace();
        }
        catch (InvalidRecordIDException e)
        {
            e.printStackTrace();
        }
        catch (RecordStoreException e)
        {
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        // City stays null after any RMS or encoding error, the same result as when no city has
        // been saved.
        return city;
    }

    /**
     * Closes the store, logging any failure.
     * @param recordStore
     */
    private void closeStore(RecordStore recordStore)
    {
        // Every exception is caught and logged, including one from a null argument or a store
        // already closed, so callers can call this on any cleanup path.
        try
        {
            recordStore.closeRecordStore();
        }
        catch (Exception e)
        {
            logError(e.toString());
        }
    }

    /**
     * Check if item exist.
     * @param storeName
     * @param recordId
     * @param item - key word to check if exist.
     * @return true if the record contains the item.
     */
    public final boolean containsEntry(String storeName, int recordId, String item)
    {
        boolean bContained = false;

        // Check store exists.
        if (!this.storeExists(storeName))
        {
            return false;
        }

        RecordStore rs = null;
        try
        {
            rs = RecordStore.openRecordStore(storeName, true);
        }
        catch (Exception e)
        {
            logError(e.toString());
        }

        int nextId = 0;
        try
        {
            // 获得下一个未创建的记录号
            nextId = rs.getNextRecordID();
        }
        catch (RecordStoreNotOpenException e)
        {
            e.printStackTrace();
        }
        catch (RecordStoreException e)
        {
            e.printStackTrace();
        }

        if (nextId == 1)
        {
            try
            {
                // 如果现在没有记录，就往rs里面添加空记录
                String sEmpty = "";
                byte[] empty = sEmpty.getBytes("UTF-8");

                // initialize the store.
                rs.addRecord(empty, 0, empty.length);
                rs.addRecord(empty, 0, empty.length);
            }
            catch (RecordStoreNotOpenException e)
            {
                e.printStackTrace();
            }
            catch (RecordStoreFullException e)
            {
                e.printStackTrace();
            }
            catch (RecordStoreException e)
            {
                e.printStackTrace();
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }

        try
        {
            byte[] byRecordData;
            // A recordId with no record throws InvalidRecordIDException, which is printed and
            // leaves the result false.
            byRecordData = rs.getRecord(recordId);
            if (byRecordData != null)
            {
                String strRecordData = null;
                // The check is a plain substring search over the whole record text, so it also
                // matches part of an item or text across a separator; item "bb" matches record
                // "abbc**d**".
                strRecordData = new String(byRecordData, "UTF-8");
                // 如果记录中包含该项，就返回true
                if (strRecordData.indexOf(item) >= 0) bContained = true;
            }
        }
        catch (RecordStoreNotOpenException e)
        {
            e.printStackTrace();
        }
        catch (InvalidRecordIDException e)
        {
            e.printStackTrace();
        }
        catch (RecordStoreException e)
        {
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        closeStore(rs);

        return bContained;
    }

    /**
     * How much ("**" count) item in store.
     * @param storeName
     * @param recId - the position.
     * @return count of "**" split char.
     */
    public final int countEntries(String storeName, int recId)
    {
        int nCount = 0;
        RecordStore rs = null;
        // Unlike the other list readers, this does not call storeExists first; a missing store is
        // created empty here, has next id 1 and gives 0.
        try
        {
        	// 打开一个存储记录
            rs = RecordStore.openRecordStore(storeName, true);
        }
        catch (Exception e)
        {
            logError(e.toString());
        }

        int nextId = 0;
        try
        {
            // 获得下一个未创建的记录号
            nextId = rs.getNextRecordID();
        }
        catch (RecordStoreNotOpenException e)
        {
            e.printStackTrace();
        }
        catch (RecordStoreException e)
        {
            e.printStackTrace();
        }
        // 如果下一个可用记录号为1
        if (nextId == 1)
        {
            // An empty store has no records to read, so the handle is closed and 0 is returned
            // early.
            closeStore(rs);
            return 0;
        }

        try
        {
        	// 读取记录
            byte[] byRecordData = rs.getRecord(recId);
            // A zero-length record, such as one left by removeAll, reads as null and counts 0.
            if (byRecordData != null)
            {
                String strRecordData = null;
                strRecordData = new String(byRecordData, "UTF-8");
                // 如果是新记录，根本没有**分割标志
                int nPosition = strRecordData.indexOf("**");

                if (nPosition < 0)
                {
                    closeStore(rs);
                    return 0;
                }
                // while存在分隔标志
                while (nPosition >= 0 && nPosition < strRecordData.length())
                {
                    // Each pass searches past the separator just found: "aa**bb**" finds 2, then
                    // 6, then -1, counting 2. That equals the number of items add has prepended,
                    // unless an item itself contains "**", which adds to the count.
                    nPosition = strRecordData.indexOf("**", nPosition + 2);

                    nCount++;
                }
            }
        }
        catch (RecordStoreNotOpenException e)
        {
            e.printStackTrace();
        }
        catch (InvalidRecordIDException e)
        {
            e.printStackTrace();
        }
        catch (RecordStoreException e)
        {
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        closeStore(rs);

        return nCount;
    }

    /**
     * Prepends an item, followed by "**", to a record unless the record already contains it.
     * @param storeName
     * @param recordId
     * @param item - need added value.
     * @return false if an argument is null or the item is already present, else true.
     */
    public final boolean add(String storeName, int recordId, String item)
    {
        if (storeName == null || item == null) return false;

        RecordStore rs = null;
        try
        {   
            // 打开一个存储器
            rs = RecordStore.openRecordStore(storeName, true);
        }
        catch (Exception e)
        {
            logError(e.toString());
        }

        int nextId = 0;
        try
        {
            // 获得下一个未创建的记录号
            nextId = rs.getNextRecordID();
        }
        catch (RecordStoreNotOpenException e)
        {
            e.printStackTrace();
        }
        catch (RecordStoreException e)
        {
            e.printStackTrace();
        }

        if (nextId == 1)
        {
        	// 如果下一个可用记录号为1，就是本存储是空的，那么就填充两条空记录
            try
            {
                // Two empty records are added, so ids 1 and 2 both exist and recordId may be 1 or
                // 2 for a new store; any other id makes getRecord below throw, which is only
                // logged.
                String sEmpty = "";
                byte[] empty = sEmpty.getBytes("UTF-8");

                rs.addRecord(empty, 0, empty.length);
                rs.addRecord(empty, 0, empty.length);
            }
            catch (RecordStoreNotOpenException e)
            {
                e.printStackTrace();
            }
            catch (RecordStoreFullException e)
            {
                e.printStackTrace();
            }
            catch (RecordStoreException e)
            {
                e.printStackTrace();
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
        else
        {   
            // 当前存储不为空
        	// 如果已有了此新记录，就关闭存储器
            if (containsEntry(storeName, recordId, item))
            {
                // Refusal path: containsEntry uses a substring test, so an item that appears
                // inside an existing item is also refused as a duplicate.
                closeStore(rs);

                return false;
            }
            countEntries(storeName, recordId);
        }

        try
        {
            String strRecordData = "";
            byte[] byRecordData = rs.getRecord(recordId);
            if (byRecordData != null)
            {
                strRecordData = new String(byRecordData, "UTF-8");
            }

            // New items go in front, so the record lists newest first: adding "aa" to "bb**" gives
            // "aa**bb**", and adding it to an empty record gives "aa**".
            strRecordData = item + "**" + strRecordData;

            // Add one item into rms
            byRecordData = strRecordData.getBytes("UTF-8");
            rs.setRecord(recordId, byRecordData, 0, byRecordData.length);
        }
        catch (Exception e)
        {
            // A read or write failure is only logged, and the method still returns true below.
            logError(e.toString());
        }

        closeStore(rs);

        return true;
    }

    /**
     * Get entries in store.
     * @param storeName
     * @param recordId
     * @return the items split at "**", or null if there are none.
     */
    public final Vector load(String storeName, int recordId)
    {
        Vector vector = null;

        // countEntries gates the read, so a missing store, an empty record or a record with no
        // separator gives null rather than an empty Vector.
        if (countEntries(storeName, recordId) > 0)
        {
        	// 初始化一个矢量
            vector = new Vector();

            // This open comes after countEntries has opened and closed the store itself, so each
            // call reads the record twice.
            RecordStore rs = null;
            try
            {
            	// 打开存储
                rs = RecordStore.openRecordStore(storeName, true);
            }
            catch (Exception e)
            {
                logError(e.toString());
            }

            try
            {
            	// 读取记录
                byte[] byRecordData = rs.getRecord(recordId);

                if (byRecordData != null)
                {
                    String strRecordData = null;
                    strRecordData = new String(byRecordData, "UTF-8");
                    // The split result replaces the Vector created above, so a null from split
                    // makes the method return null.
                    vector = StringUtil.split(strRecordData, "**");
                    if (vector != null)
                    {
                        for (int i = 0; i < vector.size(); i++)
                        {
                            if (vector.elementAt(i) == null
                                || vector.elementAt(i).toString().length() == 0)
                            {
                                vector.removeElementAt(i);
                            }
                        }
                    }
                }
            }
            catch (RecordStoreNotOpenException e)
            {
                e.printStackTrace();
            }
            catch (InvalidRecordIDException e)
            {
                e.printStackTrace();
            }
            catch (RecordStoreException e)
            {
                e.printStackTrace();
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            closeStore(rs);
        }

        return vector;
    }

    /**
     *  Delete one item from store indicated by nIndex.
  
     * @param storeName store name.
     * @param recordId indicate
     * @param nIndex index
     * @return true: successful or false.
     */
    public final boolean removeAt(String storeName, int recordId, int nIndex)
    {
        boolean bResult = false;
        RecordStore rs = null;
        
        try
        {   
            // 打开存储
            rs = RecordStore.openRecordStore(storeName, true);
        }
        catch (Exception e)
        {
            logError(e.toString());
        }

        // An empty or separator-free record has nothing to remove, so the handle opened above is
        // closed and false is returned.
        if (countEntries(storeName, recordId) <= 0)
        {
            closeStore(rs);

            return false;
        }

        try
        {   
        	// 以recordId读取记录的String内容
            byte[] byRecordData = rs.getRecord(recordId);

            if (byRecordData != null)
            {
                String strRecordData = null;
                strRecordData = new String(byRecordData, "UTF-8");

                // After the loop, nPosition is the separator before item nIndex (0 for the first
                // item) and nCurPos is the separator after it.
                int nPosition = 0, nCurPos = 0;

                int nStart = 0;
                int nEnd = 0;
                String strStart = null;
                String strEnd = null;
                // nIndex counts from 0 at the front, that is newest first since add prepends, and
                // must be below countEntries; that count is recomputed on every pass, reopening
                // the store each time.
                for (int i = 0; i <= nIndex && nIndex < countEntries(storeName, recordId); i++)
                {
                    nPosition = nCurPos;
                    // 找到分隔符**
                    nCurPos = strRecordData.indexOf("**", nPosition + 2);

                    if (nCurPos < 0) break;
                }
                // 获取刚才读取到的内容的开头部分，
                nStart = nPosition;
                // 如果是第一项，开头部分为空
                strStart = strRecordData.substring(0, nStart);
                // The head gets its separator back only when it is non-empty. For "cc**bb**aa**"
                // with nIndex 1, the loop leaves nPosition 2 and nCurPos 6, the head "cc**" and
                // tail "aa**" give "cc**aa**"; with nIndex 0 the head is empty and the result is
                // "bb**aa**".
                if (strStart != null && strStart.length() > 0)
                {
                    strStart += "**";
                }

                // 结尾部分
                nEnd = nCurPos + 2;
                // nEnd skips the two separator characters that follow the removed item.
                strEnd = strRecordData.substring(nEnd, strRecordData.length());

                // 产生新的String
                String strWriteData = strStart + strEnd;
                // 转化为二进制
                byte[] byWriteData = strWriteData.getBytes("UTF-8");

                // write contents，把new String写回recordId记录
                rs.setRecord(recordId, byWriteData, 0, byWriteData.length);

                // Set only after setRecord succeeds, so any RMS or encoding error leaves the
                // result false.
                bResult = true;
            }
        }
        catch (RecordStoreNotOpenException e)
        {
            e.printStackTrace();
        }
        catch (InvalidRecordIDException e)
        {
            e.printStackTrace();
        }
        catch (RecordStoreException e)
        {
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        closeStore(rs);

        return bResult;
    }

    /**
     * User delete all item in store.
     * @param storeName
     * @param recordId
     * @return true or false.
     */
    public final boolean removeAll(String storeName, int recordId)
    {
        boolean bResult = false;
        RecordStore rs = null;
        try
        {
            rs = RecordStore.openRecordStore(storeName, true);
        }
        catch (Exception e)
        {
            logError(e.toString());
        }

        // Returns false without writing anything when the record already holds no items.
        if (countEntries(storeName, recordId) > 0)
        {
            try
            {
                String strWriteData = "";
                byte[] byWriteData = strWriteData.getBytes("UTF-8");

                // A zero-length record keeps its id, but getRecord then returns null, so
                // countEntries, load and containsEntry all see no items.
                rs.setRecord(recordId, byWriteData, 0, byWriteData.length);

                bResult = true;
            }
            catch (Exception e)
            {
                logError(e.toString());
            }
        }

        closeStore(rs);
        return bResult;
    }
}
