/*
 * Keeps the app's local SQLite store: reminders with their weekday choices, icon and colour picker
 * data, and cached copies of users, projects, work-done types, ratings and admin dashboard rows.
 * One shared helper, obtained through getInstance, creates every table on first open and seeds the
 * icon and colour tables from app resources. On a version change it drops all tables and builds
 * them again, so stored rows do not survive an upgrade. The cached lists are written by bulk
 * methods that empty a table and insert the given items, then read back by list getters with a
 * fixed sort order. Reminder reads load a separate weekday row only for repeat type 3, and
 * addDaysOfWeek must have written that row beforehand.
 */
package com.ralvidor.improve.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ralvidor.improve.Models.AdminDashboard;
import com.ralvidor.improve.Models.Colour;
import com.ralvidor.improve.Models.Icon;
import com.ralvidor.improve.Models.Project;
import com.ralvidor.improve.Models.RatingMaster;
import com.ralvidor.improve.Models.Reminder;
import com.ralvidor.improve.Models.User;
import com.ralvidor.improve.Models.WorkdoneType;
import com.ralvidor.improve.R;

import java.util.ArrayList;
import java.util.List;

/**
 * As a SQLiteOpenHelper, the framework calls onCreate on the first open of IMPROVE_DB and
 * onUpgrade when the stored version is below DATABASE_VERSION. Every public method gets its handle
 * lazily through getReadableDatabase or getWritableDatabase, so no database work happens until the
 * first such call.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Filled on the first getInstance call and returned unchanged by every later one.
     */
    private static DatabaseHelper instance;

    /**
     * Synchronized so that two threads calling at the same moment cannot each see null and build
     * two helpers.
     */
    public static synchronized DatabaseHelper getInstance(Context context){
        if (instance == null){
            // The application context is stored rather than the caller's, so this long-lived
            // helper keeps no reference to the activity or service that first asked for it.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Read only by addAllIcons and addAllColours, both called from onCreate, to load the seed
     * arrays from resources.
     */
    private Context context;

    /**
     * Raising this number makes the framework run onUpgrade on existing installs, which wipes
     * every table and recreates it from onCreate.
     */
    private static final int DATABASE_VERSION = 10;
    private static final String DATABASE_NAME = "IMPROVE_DB";
    private static final String NOTIFICATION_TABLE = "NOTIFICATIONS";

    /**
     * Names the key column of NOTIFICATIONS and DAYS_OF_WEEK. Both tables declare it INTEGER
     * PRIMARY KEY, so the replace calls keyed on it overwrite the row with the same ID instead of
     * adding a second one.
     */
    private static final String COL_ID = "ID";
    /**
     * Same column name as COL_ID, used for the ICONS key; its values are the positions in the icon
     * resource array.
     */
    private static final String COL_ICON_ID = "ID";
    private static final String COL_TITLE = "TITLE";
    private static final String COL_CONTENT = "CONTENT";
    /**
     * Declared INTEGER and used only to sort getNotificationList. The date range filter works on
     * DATETIME instead.
     */
    private static final String COL_DATE_AND_TIME = "DATE_AND_TIME";
    private static final String COL_REPEAT_TYPE = "REPEAT_TYPE";
    private static final String COL_FOREVER = "FOREVER";
    private static final String COL_NUMBER_TO_SHOW = "NUMBER_TO_SHOW";
    private static final String COL_NUMBER_SHOWN = "NUMBER_SHOWN";
    private static final String COL_ICON = "ICON";
    private static final String COL_COLOUR = "COLOUR";
    /**
     * Read back with getInt; its unit is whatever the Reminder model supplies, and this class
     * never interprets it.
     */
    private static final String COL_INTERVAL = "INTERVAL";
    private static final String COL_USERID = "USERID";
    private static final String COL_ADDEDBY = "ADDEDBY";
    private static final String COL_COMPCODE = "COMPCODE";
    /**
     * Text column compared with the start and end strings in getNotificationList, so matching is
     * by text order. The stored and query strings need a format whose text order follows time
     * order, such as zero-padded year first, for the range to select the right rows.
     */
    private static final String COL_DATETIME = "DATETIME";
    private static final String COL_DAYS = "DAYS";


    //ADMINDASHBOARD DATABASE
    private static final String ADMINDASHBOARD_TABLE = "ADMINDASHBOARD";
    /**
     * Integer key of ADMINDASHBOARD, filled by parsing the row's ID string in addAdminDashboard;
     * getAdminDashboard never reads it back.
     */
    private static final String COL_SRNO = "SRNO";
    private static final String COL_ADMINDB_ID ="ID";
    private static final String COL_WDTODAYHOURS = "WDTODAYHOURS";
    private static final String COL_EXPDAILYHOURS = "EXPDAILYHOURS";
    private static final String COL_PTNUMBER = "PTNUMBER";
    private static final String COL_AWEEKWDH = "AWEEKWDH";
    private static final String COL_EWEEKWDH = "EWEEKWDH";
    private static final String COL_CRNUMBER = "CRNUMBER";
    private static final String COL_WWDPERCENT = "WWDPERCENT";
    private static final String COL_DWDPERCENT = "DWDPERCENT";
    private static final String COL_AMONTHWDH = "AMONTHWDH";
    private static final String COL_EMONTHWDH = "EMONTHWDH";
    private static final String COL_MWDPERCENT = "MWDPERCENT";
    private static final String COL_NAME = "NAME";
    private static final String COL_WDHOURSSTR = "WDHOURSSTR";
    private static final String COL_WNOTDONEHOURSSTR = "WNOTDONEHOURSSTR";
    private static final String COL_WDHOLIDAYSTR = "WDHOLIDAYSTR";
    private static final String COL_PLEAVESSTR = "PLEAVESSTR";
    /**
     * The only non-text dashboard column besides SRNO, stored with put of the model's flag and
     * read back with getInt.
     */
    private static final String COL_flag = "flag";


    /**
     * One row per reminder that needs weekday choices, keyed by the reminder's own ID.
     */
    private static final String DAYS_OF_WEEK_TABLE = "DAYS_OF_WEEK";
    /**
     * One row per colour value, with the time it was last picked, feeding the recent-colours list.
     */
    private static final String PICKER_COLOUR_TABLE = "PICKER_COLOURS";

    /**
     * These seven columns must stay in this Sunday-to-Saturday order in the CREATE statement,
     * right after ID, because getDaysOfWeek reads them by position rather than by name.
     */
    private static final String COL_SUNDAY = "SUNDAY";
    private static final String COL_MONDAY = "MONDAY";
    private static final String COL_TUESDAY = "TUESDAY";
    private static final String COL_WEDNESDAY = "WEDNESDAY";
    private static final String COL_THURSDAY = "THURSDAY";
    private static final String COL_FRIDAY = "FRIDAY";
    private static final String COL_SATURDAY = "SATURDAY";

    /**
     * The colour integer itself is the key, so a colour appears at most once in the table.
     */
    private static final String COL_PICKER_COLOUR = "COLOUR";
    private static final String COL_PICKER_DATE_AND_TIME = "DATE_AND_TIME";

    private static final String OLD_COLOUR = "#9E9E9E";
    private static final String DEFAULT_ICON = "ic_notifications_white_24dp";
    private static final String DEFAULT_COLOUR = "#8E8E8E";

    /**
     * Seeded once from resources; afterwards only the use counts change, through updateIcon.
     */
    private static final String ICON_TABLE = "ICONS";
    private static final String COL_ICON_NAME = "NAME";
    private static final String COL_ICON_USE_FREQUENCY = "USE_FREQUENCY";

    //USER TABLE
    private static final String USER_TABLE = "USERTABLE";
    /**
     * IDNO is the key column name reused by the user, manager, assignee, work-done type, project
     * and rating tables; each gives it INTEGER PRIMARY KEY.
     */
    private static final String COL_IDNO = "IDNO";
    private static final String COL_USER_CATEGORY = "USER_CATEGORY";
    private static final String COL_USER_RM = "USER_RM";
    private static final String COL_USER_DEPTID = "USER_DEPTID";
    private static final String COL_USER_NAME = "USER_NAME";


    //WORKDONETYPE TABLE
    private static final String WORKDONETYPE_TABLE = "WORKDONETYPE";
    /**
     * Second table with the same columns as WORKDONETYPE, written by addAllwdtypeForRef and read
     * by getwdtlistForRef, so it can hold a different list from the main one.
     */
    private static final String WORKDONETYPE_TABLE_ALL = "WORKDONETYPEALL";
    private static final String COL_WDTID = "IDNO";
    private static final String COL_WDTNAME = "WDTNAME";
    private static final String COL_WDTOPVFLAG = "WDTOPVALUE";
    private static final String COL_WDTPID = "WDTPID";

    //PROJECT TABLE
    private static final String PROJECT_TABLE = "PROJECT";
    /**
     * Second project table with the same columns as PROJECT, written and read only by the ForRef
     * method pair.
     */
    private static final String PROJECT_TABLE_ALL = "PROJECTALL";
    private static final String COL_PROJECTID = "IDNO";
    private static final String COL_PROJECTNAME = "PROJECTNAME";
    private static final String COL_PROJECTDETAILS = "PROJECTDETAILS";

    //RATING MASTER
    private static final String RATING_MASTER="RATING_MASTER";
    private static final String COL_RATINGID = "IDNO";
    private static final String COL_RATINGNAME = "RATING_NAME";

    //MANAGER USER TABLE
    private static final String MANAGER_USER_TABLE = "MANAGERUSERTABLE";
    /**
     * Same layout as USERTABLE, filled by addusersforManager and read by getUserListforManager.
     */
    private static final String COL_IDNOMG = "IDNO";
    private static final String COL_USER_CATEGORYMG = "USER_CATEGORY";
    private static final String COL_USER_RMMG = "USER_RM";
    private static final String COL_USER_MG_DEPTID = "USER_DEPTID";
    private static final String COL_USER_NAMEMG = "USER_NAME";

    //ASSIGNEE FOR USER TABLE
    private static final String ASSIGNEEFOR_USER_TABLE = "AFUSERTABLE";
    /**
     * Same layout again, for the list filled by addusersAssingeefor and emptied by
     * deleteusersAssingeefor.
     */
    private static final String COL_IDNOAF = "IDNO";
    private static final String COL_USER_CATEGORYAF = "USER_CATEGORY";
    private static final String COL_USER_RMAF = "USER_RM";
    private static final String COL_USER_AF_DEPT = "USER_DEPTID";
    private static final String COL_USER_NAMEAF = "USER_NAME";

    private static final String COL_WDTPIDA = "WDTPID";
    private static final String COL_WDTNAMEA = "WDTNAME";
    private static final String COL_WDTOPVFLAGA = "WDTOPVALUE";
    private static final String COL_WDTIDA = "IDNO";

    private static final String COL_PROJECTIDA = "IDNO";
    private static final String COL_PROJECTNAMEA = "PROJECTNAME";
    private static final String COL_PROJECTDETAILSA = "PROJECTDETAILS";

    /**
     * A null cursor factory selects the framework's default cursors. Nothing is opened here: the
     * file is created or upgraded on the first getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Runs when the file does not exist yet and again at the end of onUpgrade. The seed helpers
     * receive this database object because calling getWritableDatabase from inside onCreate would
     * re-enter the helper while it is still opening and fail.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        //Creating Notification table
        String createQuery = "CREATE TABLE "+ NOTIFICATION_TABLE +
                " ("+ COL_ID +" INTEGER PRIMARY KEY, "+
                COL_TITLE +" TEXT, "+
                COL_CONTENT +" TEXT, "+
                COL_DATE_AND_TIME +" INTEGER, "+
                COL_REPEAT_TYPE +" INTEGER, "+
                COL_FOREVER +" TEXT, "+
                COL_NUMBER_TO_SHOW + " INTEGER, "+
                COL_NUMBER_SHOWN +" INTEGER, "+
                COL_ICON +" TEXT, "+
                COL_COLOUR +" TEXT, "+
                COL_INTERVAL +" INTEGER, "+
                COL_USERID +" INTEGER, "+
                COL_ADDEDBY +" INTEGER, "+
                COL_COMPCODE +" TEXT, "+
                COL_DAYS +" TEXT, "+
                COL_DATETIME +" TEXT)";
        // ID is INTEGER PRIMARY KEY, an alias of the SQLite rowid, so addNotification's replace
        // overwrites a stored reminder with the same ID. Reminders are not numbered by the
        // database here; the ID always comes from the Reminder object.
        sqLiteDatabase.execSQL(createQuery);

//ADMINDASHBOARD CREATION
        String adminHelperQuery = "CREATE TABLE "+ ADMINDASHBOARD_TABLE +
                " ("+ COL_SRNO +" INTEGER PRIMARY KEY, "+
                COL_ADMINDB_ID +" TEXT, "+
                COL_WDTODAYHOURS +" TEXT, "+
                COL_EXPDAILYHOURS +" TEXT, "+
                COL_PTNUMBER +" TEXT, "+
                COL_CRNUMBER +" TEXT, "+
                COL_AWEEKWDH +" TEXT, "+
                COL_EWEEKWDH + " TEXT, "+
                COL_WWDPERCENT +" TEXT, "+
                COL_DWDPERCENT +" TEXT, "+
                COL_AMONTHWDH +" TEXT, "+
                COL_EMONTHWDH +" TEXT, "+
                COL_MWDPERCENT +" TEXT, "+
                COL_NAME +" TEXT, "+
                COL_WDHOURSSTR +" TEXT, "+
                COL_WNOTDONEHOURSSTR +" TEXT, "+
                COL_WDHOLIDAYSTR +" TEXT, "+
                COL_flag +" INTEGER, "+
                COL_PLEAVESSTR +" TEXT)";
        // SRNO holds the parsed numeric form of ID, so two dashboard rows whose IDs parse to the
        // same number cannot both be stored; the second insert is rejected.
        sqLiteDatabase.execSQL(adminHelperQuery);

        //Creating ICON table
        String createQueryIconTable =
                "CREATE TABLE "+ ICON_TABLE +
                        " ("+ COL_ICON_ID +" INTEGER PRIMARY KEY, "+
                        COL_ICON_NAME +" TEXT, "+
                        COL_ICON_USE_FREQUENCY +" INTEGER)";
        // No autoincrement is relied on: addAllIcons sets each id explicitly to its array index.
        sqLiteDatabase.execSQL(createQueryIconTable);

        //USER TABLE

        String createQueryUserTable =
                "CREATE TABLE "+ USER_TABLE +
                        " ("+ COL_IDNO +" INTEGER PRIMARY KEY, "+
                        COL_USER_CATEGORY +" TEXT, "+
                        COL_USER_RM +" TEXT, "+
                        COL_USER_DEPTID +" TEXT, "+
                        COL_USER_NAME +" TEXT)";
        // IDNO comes from the server user's getID, so duplicate ids in one list keep only the
        // first user inserted.
        sqLiteDatabase.execSQL(createQueryUserTable);
        //WORKDONETYPE TABLE

        String createQueryWorkdonetypeTable =
                "CREATE TABLE "+ WORKDONETYPE_TABLE +
                        " ("+ COL_WDTID +" INTEGER PRIMARY KEY, "+
                        COL_WDTOPVFLAG +" TEXT, "+
                        COL_WDTPID +" TEXT, "+
                        COL_WDTNAME +" TEXT)";
        sqLiteDatabase.execSQL(createQueryWorkdonetypeTable);

        // WORKDONETYPEALL TABLE

        String createQueryWorkdonetypeTableForRef =
                "CREATE TABLE "+ WORKDONETYPE_TABLE_ALL +
                        " ("+ COL_WDTID +" INTEGER PRIMARY KEY, "+
                        COL_WDTOPVFLAG +" TEXT, "+
                        COL_WDTPID +" TEXT, "+
                        COL_WDTNAME +" TEXT)";
        // Same shape as WORKDONETYPE. Clearing or refilling one of the pair leaves the other
        // untouched.
        sqLiteDatabase.execSQL(createQueryWorkdonetypeTableForRef);
        //RATINGMASTER

        String createQueryRatingMaster =
                "CREATE TABLE "+ RATING_MASTER +
                        " ("+ COL_RATINGID +" INTEGER PRIMARY KEY, "+
                        COL_RATINGNAME +" TEXT)";
        sqLiteDatabase.execSQL(createQueryRatingMaster);

        //PROJECT TABLE
        String createQueryProjectTable =
                "CREATE TABLE "+ PROJECT_TABLE +
                        " ("+ COL_PROJECTID +" INTEGER PRIMARY KEY, "+
                        COL_PROJECTDETAILS +" TEXT, "+
                        COL_PROJECTNAME +" TEXT)";
        sqLiteDatabase.execSQL(createQueryProjectTable);

        //PROJECT TABLE ALL
        String createQueryProjectTableAll =
                "CREATE TABLE "+ PROJECT_TABLE_ALL +
                        " ("+ COL_PROJECTID +" INTEGER PRIMARY KEY, "+
                        COL_PROJECTDETAILS +" TEXT, "+
                        COL_PROJECTNAME +" TEXT)";
        // Mirror of PROJECT, kept separately so the two lists can differ.
        sqLiteDatabase.execSQL(createQueryProjectTableAll);



        //MANAGER USER TABLE
        String createQueryUserTableMg =
                "CREATE TABLE "+ MANAGER_USER_TABLE +
                        " ("+ COL_IDNOMG +" INTEGER PRIMARY KEY, "+
                        COL_USER_CATEGORYMG +" TEXT, "+
                        COL_USER_RMMG +" TEXT, "+
                        COL_USER_MG_DEPTID +" TEXT, "+
                        COL_USER_NAMEMG +" TEXT)";
        sqLiteDatabase.execSQL(createQueryUserTableMg);

        //ASSIGNEE FOR USER TABLE
        String createQueryUserTableAF =
                "CREATE TABLE "+ ASSIGNEEFOR_USER_TABLE +
                        " ("+ COL_IDNOAF +" INTEGER PRIMARY KEY, "+
                        COL_USER_CATEGORYAF +" TEXT, "+
                        COL_USER_RMAF +" TEXT, "+
                        COL_USER_AF_DEPT +" TEXT, "+
                        COL_USER_NAMEAF +" TEXT)";
        sqLiteDatabase.execSQL(createQueryUserTableAF);
        //Creating DAYS_OF_WEEK table
        String createDaysOfWeekTable =
                "CREATE TABLE "+ DAYS_OF_WEEK_TABLE +
                        " ("+ COL_ID +" INTEGER PRIMARY KEY, "+
                        COL_SUNDAY +" TEXT, "+
                        COL_MONDAY +" TEXT, "+
                        COL_TUESDAY +" TEXT, "+
                        COL_WEDNESDAY +" TEXT, "+
                        COL_THURSDAY +" TEXT, "+
                        COL_FRIDAY +" TEXT, "+
                        COL_SATURDAY +" TEXT)";
        // DAYS_OF_WEEK stores each flag as the text "true" or "false", not as an integer.
        sqLiteDatabase.execSQL(createDaysOfWeekTable);

        //Creating PICKER_COLOURS table
        String createColourTable =
                "CREATE TABLE "+ PICKER_COLOUR_TABLE +
                        " ("+ COL_PICKER_COLOUR +" INTEGER PRIMARY KEY, "+
                        COL_PICKER_DATE_AND_TIME +" INTEGER)";
        // COLOUR is the key, so each colour value appears at most once; DATE_AND_TIME records when
        // it was last used and orders getColoursArray.
        sqLiteDatabase.execSQL(createColourTable);

        // Seeding has to follow table creation, since both helpers insert into ICONS and
        // PICKER_COLOURS made just above.
        addAllIcons(sqLiteDatabase);
        addAllColours(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Log.v("drop", "tables success");
        // IF EXISTS keeps a drop from failing on an install whose older schema never had that
        // table.
        String dropQuery = "DROP TABLE IF EXISTS "+ NOTIFICATION_TABLE;
        sqLiteDatabase.execSQL(dropQuery);

        dropQuery = "DROP TABLE IF EXISTS "+ ADMINDASHBOARD_TABLE;
        sqLiteDatabase.execSQL(dropQuery);

        dropQuery = "DROP TABLE IF EXISTS "+ICON_TABLE;
        sqLiteDatabase.execSQL(dropQuery);

        dropQuery="DROP TABLE IF EXISTS "+ USER_TABLE;
        sqLiteDatabase.execSQL(dropQuery);

        dropQuery="DROP TABLE IF EXISTS "+ WORKDONETYPE_TABLE;
        sqLiteDatabase.execSQL(dropQuery);

        dropQuery="DROP TABLE IF EXISTS "+ ADMINDASHBOARD_TABLE;
        sqLiteDatabase.execSQL(dropQuery);
        dropQuery="DROP TABLE IF EXISTS "+ PROJECT_TABLE;
        sqLiteDatabase.execSQL(dropQuery);

        dropQuery="DROP TABLE IF EXISTS "+ MANAGER_USER_TABLE;
        sqLiteDatabase.execSQL(dropQuery);

        dropQuery="DROP TABLE IF EXISTS "+ DAYS_OF_WEEK_TABLE;
        sqLiteDatabase.execSQL(dropQuery);

        dropQuery="DROP TABLE IF EXISTS "+ PICKER_COLOUR_TABLE;
        sqLiteDatabase.execSQL(dropQuery);

        dropQuery="DROP TABLE IF EXISTS "+ RATING_MASTER;
        sqLiteDatabase.execSQL(dropQuery);

        dropQuery="DROP TABLE IF EXISTS "+ ASSIGNEEFOR_USER_TABLE;
        sqLiteDatabase.execSQL(dropQuery);

        dropQuery="DROP TABLE IF EXISTS "+ PROJECT_TABLE_ALL;
        sqLiteDatabase.execSQL(dropQuery);

        dropQuery="DROP TABLE IF EXISTS "+ WORKDONETYPE_TABLE_ALL;
        sqLiteDatabase.execSQL(dropQuery);
        // The schema is recreated only after every drop, because CREATE TABLE without IF NOT
        // EXISTS would fail on any table still present.
        onCreate(sqLiteDatabase);
    }

    public void addNotification(Reminder reminder){
        // The reminder is written as one row keyed by getId. replace removes any row with the same
        // ID before inserting, so the same call both adds a new reminder and saves an edited one.
        // The weekday flags are not part of this row; reminders of repeat type 3 also need
        // addDaysOfWeek.
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_ID, reminder.getId());
        values.put(COL_TITLE, reminder.getTitle());
        values.put(COL_CONTENT, reminder.getContent());
        values.put(COL_DATE_AND_TIME, reminder.getDateAndTime());
        values.put(COL_REPEAT_TYPE, reminder.getRepeatType());
        values.put(COL_FOREVER, reminder.getForeverState());
        values.put(COL_NUMBER_TO_SHOW, reminder.getNumberToShow());
        values.put(COL_NUMBER_SHOWN, reminder.getNumberShown());
        values.put(COL_ICON, reminder.getIcon());
        values.put(COL_COLOUR, reminder.getColour());
        values.put(COL_INTERVAL, reminder.getInterval());
        values.put(COL_USERID, reminder.getUserId());
        values.put(COL_ADDEDBY, reminder.getAddedBy());
        values.put(COL_COMPCODE, reminder.getCompCode());
        values.put(COL_DATETIME, reminder.getDateTime());
        values.put(COL_DAYS, reminder.getDays());
        database.replace(NOTIFICATION_TABLE, null, values);
        // The handle is closed after the single write, and the helper opens a new one on the next
        // get call.
        database.close();
    }
    /*
    * Insert all users
    * */
    public void addAllUsers(List<User> userList){
        // Replaces the whole USERTABLE cache with the given list: every row is deleted first, then
        // each user is inserted with IDNO from getID. An empty list leaves the table empty. A null
        // list throws from size() after the delete has already run. When two users share an ID,
        // insert reports failure by returning -1 rather than throwing, so the first of them in the
        // list is kept.
        SQLiteDatabase database = this.getWritableDatabase();
        // Deleting first makes the call a full refresh rather than a merge, so users absent from
        // the new list disappear from the cache. No transaction wraps the steps, so each statement
        // commits on its own.
        database.execSQL("delete from "+ USER_TABLE);
        if (userList.size()>0){
            for (int i =0;i<userList.size() ; i++){
                ContentValues values = new ContentValues();
                values.put(COL_IDNO, userList.get(i).getID());
                values.put(COL_USER_NAME, userList.get(i).getNAME());
                values.put(COL_USER_CATEGORY, userList.get(i).getCATEGORY());
                values.put(COL_USER_RM, userList.get(i).getREPORTINGMG());
                values.put(COL_USER_DEPTID,userList.get(i).getDEPTID());
                database.insert(USER_TABLE, null, values);

            }
        }

        database.close();
    }
    public void addAllProjects(List<Project> projectList){
        // Full refresh of PROJECT from the list, keyed by getSRNO. Emptying, null and
        // duplicate-key behaviour are the same as in addAllUsers.
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("delete from "+ PROJECT_TABLE);
        if (projectList.size()>0){
            for (int i =0;i<projectList.size() ; i++){
                ContentValues values = new ContentValues();
                values.put(COL_PROJECTID, projectList.get(i).getSRNO());
                values.put(COL_PROJECTNAME, projectList.get(i).getPROJECTNAME());
                values.put(COL_PROJECTDETAILS, projectList.get(i).getDETAILS());
                database.insert(PROJECT_TABLE, null, values);

            }
        }

        database.close();
    }
    public void addAllProjectsForRef(List<Project> projectList){
        // Same refresh as addAllProjects but into PROJECTALL, so the project list read by
        // getprojectlistForRef is replaced while PROJECT keeps its rows.
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("delete from "+ PROJECT_TABLE_ALL);
        if (projectList.size()>0){
            for (int i =0;i<projectList.size() ; i++){
                ContentValues values = new ContentValues();
                values.put(COL_PROJECTID, projectList.get(i).getSRNO());
                values.put(COL_PROJECTNAME, projectList.get(i).getPROJECTNAME());
                values.put(COL_PROJECTDETAILS, projectList.get(i).getDETAILS());
                database.insert(PROJECT_TABLE_ALL, null, values);

            }
        }

        database.close();
    }
    public void addAllwdtype(List<WorkdoneType> workdoneTypeList){
        // Full refresh of WORKDONETYPE keyed by getSRNO, storing the type name, the op-value flag
        // and PID as text. Duplicate SRNO values keep only the first entry.
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("delete from "+ WORKDONETYPE_TABLE);
        if (workdoneTypeList.size()>0){
            for (int i =0;i<workdoneTypeList.size() ; i++){
                ContentValues values = new ContentValues();
                values.put(COL_WDTID, workdoneTypeList.get(i).getSRNO());
                values.put(COL_WDTNAME, workdoneTypeList.get(i).getWORKDONETYPE());
                values.put(COL_WDTOPVFLAG, workdoneTypeList.get(i).getOPVALUEFLAG());
                values.put(COL_WDTPID,workdoneTypeList.get(i).getPID());
                database.insert(WORKDONETYPE_TABLE, null, values);

            }
        }

        database.close();
    }
    public void addAllwdtypeForRef(List<WorkdoneType> workdoneTypeList){
        // Same refresh into WORKDONETYPEALL, independent of the WORKDONETYPE table.
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("delete from "+ WORKDONETYPE_TABLE_ALL);
        if (workdoneTypeList.size()>0){
            for (int i =0;i<workdoneTypeList.size() ; i++){
                ContentValues values = new ContentValues();
                values.put(COL_WDTID, workdoneTypeList.get(i).getSRNO());
                values.put(COL_WDTNAME, workdoneTypeList.get(i).getWORKDONETYPE());
                values.put(COL_WDTOPVFLAG, workdoneTypeList.get(i).getOPVALUEFLAG());
                values.put(COL_WDTPID,workdoneTypeList.get(i).getPID());
                database.insert(WORKDONETYPE_TABLE_ALL, null, values);

            }
        }

        database.close();
    }
    public void addratings(List<RatingMaster> ratingMasterList){
        // Full refresh of RATING_MASTER with each rating's SRNO as key and its name;
        // getRatingMaster returns them ordered by that key.
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("delete from "+ RATING_MASTER);
        if (ratingMasterList.size()>0){
            for (int i =0;i<ratingMasterList.size() ; i++){
                ContentValues values = new ContentValues();
                values.put(COL_RATINGID, ratingMasterList.get(i).getSRNO());
                values.put(COL_RATINGNAME, ratingMasterList.get(i).getNAME());
                database.insert(RATING_MASTER, null, values);

            }
        }

        database.close();
    }


    public void addusersforManager(List<User> userList){
        // Full refresh of MANAGERUSERTABLE, using the same User fields and column mapping as
        // addAllUsers but a separate table.
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("delete from "+ MANAGER_USER_TABLE);
        if (userList.size()>0){
            for (int i =0;i<userList.size() ; i++){
                ContentValues values = new ContentValues();
                values.put(COL_IDNOMG, userList.get(i).getID());
                values.put(COL_USER_NAMEMG, userList.get(i).getNAME());
                values.put(COL_USER_CATEGORYMG, userList.get(i).getCATEGORY());
                values.put(COL_USER_RMMG, userList.get(i).getREPORTINGMG());
                values.put(COL_USER_MG_DEPTID,userList.get(i).getDEPTID());
                database.insert(MANAGER_USER_TABLE, null, values);

            }
        }

        database.close();
    }
    public void addusersAssingeefor(List<User> userList){
        // Full refresh of AFUSERTABLE from the list; passing an empty list has the same effect as
        // deleteusersAssingeefor.
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("delete from "+ ASSIGNEEFOR_USER_TABLE);
        if (userList.size()>0){
            for (int i =0;i<userList.size() ; i++){
                ContentValues values = new ContentValues();
                values.put(COL_IDNOAF, userList.get(i).getID());
                values.put(COL_USER_NAMEAF, userList.get(i).getNAME());
                values.put(COL_USER_CATEGORYAF, userList.get(i).getCATEGORY());
                values.put(COL_USER_RMAF, userList.get(i).getREPORTINGMG());
                values.put(COL_USER_AF_DEPT,userList.get(i).getDEPTID());
                database.insert(ASSIGNEEFOR_USER_TABLE, null, values);

            }
        }

        database.close();
    }
    public void deleteusersAssingeefor(){
        // Empties only the assignee table; USERTABLE and MANAGERUSERTABLE keep their rows.
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("delete from "+ ASSIGNEEFOR_USER_TABLE);
        database.close();
    }
    public void addAdminDashboard(List<AdminDashboard> adminDashboardList){
        // Full refresh of ADMINDASHBOARD. Each item's ID is stored twice, as a parsed integer key
        // and as the original text.
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("delete from "+ ADMINDASHBOARD_TABLE);
        if (adminDashboardList.size()>0){
            for (int i =0;i<adminDashboardList.size() ; i++){
                ContentValues values = new ContentValues();
                // Integer.parseInt throws NumberFormatException for a null, empty or non-numeric
                // ID, after the delete and any earlier inserts have already committed. For the ID
                // "42", SRNO becomes 42 and the text "42" is kept in the ID column as well.
                values.put(COL_SRNO, Integer.parseInt(adminDashboardList.get(i).getID()));
                values.put(COL_ADMINDB_ID, adminDashboardList.get(i).getID());
                values.put(COL_WDTODAYHOURS, adminDashboardList.get(i).getWDTODAYHOURS());
                values.put(COL_EXPDAILYHOURS,adminDashboardList.get(i).getEXPDAILYHOURS());
                values.put(COL_PTNUMBER,adminDashboardList.get(i).getPTNUMBER());
                values.put(COL_AWEEKWDH,adminDashboardList.get(i).getAWEEKWDH());
                values.put(COL_EWEEKWDH,adminDashboardList.get(i).getEWEEKWDH());
                values.put(COL_CRNUMBER,adminDashboardList.get(i).getCRNUMBER());
                values.put(COL_WWDPERCENT,adminDashboardList.get(i).getWWDPERCENT());
                values.put(COL_DWDPERCENT,adminDashboardList.get(i).getDWDPERCENT());
                values.put(COL_AMONTHWDH,adminDashboardList.get(i).getAMONTHWDH());
                values.put(COL_EMONTHWDH,adminDashboardList.get(i).getEMONTHWDH());
                values.put(COL_MWDPERCENT,adminDashboardList.get(i).getMWDPERCENT());
                values.put(COL_NAME,adminDashboardList.get(i).getNAME());
                values.put(COL_WDHOURSSTR,adminDashboardList.get(i).getWDHOURSSTR());
                values.put(COL_WNOTDONEHOURSSTR,adminDashboardList.get(i).getWNOTDONEHOURSSTR());
                values.put(COL_WDHOLIDAYSTR,adminDashboardList.get(i).getWDHOLIDAYSTR());
                values.put(COL_PLEAVESSTR,adminDashboardList.get(i).getPLEAVESSTR());
                values.put(COL_flag,adminDashboardList.get(i).getFlag());
                database.insert(ADMINDASHBOARD_TABLE, null, values);

            }
        }

        database.close();
    }
    public int getLastNotificationId(){
        // Returns the largest stored reminder ID, or 0 when the table is empty; with IDs 3, 7 and
        // 12 stored, the descending sort with LIMIT 1 yields 12, and 12 + 1 is then an ID not yet
        // in use.
        SQLiteDatabase database = this.getReadableDatabase();
        String selectQuery = "SELECT "+COL_ID+" FROM "+ NOTIFICATION_TABLE +" ORDER BY "+
                COL_ID +" DESC LIMIT 1";
        Cursor cursor = database.rawQuery(selectQuery, null);
        int id = 0;
        // moveToFirst is false on an empty table, leaving id at 0.
        if (cursor != null && cursor.moveToFirst()){
            id = cursor.getInt(0);
        }
        if (cursor != null) cursor.close();

        return id;
    }

    public  List<Reminder> getNotificationList(int repeatType, String startDate, String endDate, int userid){
        // Returns one user's reminders whose DATETIME text lies between startDate and endDate
        // inclusive, sorted by DATE_AND_TIME. The range ends are bound as arguments, while userid
        // is written into the SQL text in quotes; being an int, it can only contribute digits and
        // a minus sign.
        List<Reminder> reminders = new ArrayList<>();
        String selectQuery = "SELECT * FROM "+ NOTIFICATION_TABLE +" WHERE "+ COL_DATETIME +" >= ? AND "+ COL_DATETIME +" <= ? AND "+ COL_USERID +"='"+userid+"' ORDER BY "+ COL_DATE_AND_TIME;
        SQLiteDatabase database = this.getReadableDatabase();
        // String.valueOf turns a null start or end date into the text "null", which is then
        // compared like any other string.
        Cursor cursor = database.rawQuery(selectQuery, new String[] {String.valueOf(startDate), String.valueOf(endDate)});
        // With no matching rows the loop is skipped and an empty list is returned.
        if (cursor.moveToFirst()){
            do {
                Reminder reminder = new Reminder();
                reminder.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COL_ID)));
                reminder.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(COL_TITLE)));
                reminder.setContent(cursor.getString(cursor.getColumnIndexOrThrow(COL_CONTENT)));
                // DATE_AND_TIME is stored as INTEGER but read with getString, which gives the
                // number's decimal text.
                reminder.setDateAndTime(cursor.getString(cursor.getColumnIndexOrThrow(COL_DATE_AND_TIME)));
                reminder.setRepeatType(cursor.getInt(cursor.getColumnIndexOrThrow(COL_REPEAT_TYPE)));
                reminder.setForeverState(cursor.getString(cursor.getColumnIndexOrThrow(COL_FOREVER)));
                reminder.setNumberToShow(cursor.getInt(cursor.getColumnIndexOrThrow(COL_NUMBER_TO_SHOW)));
                reminder.setNumberShown(cursor.getInt(cursor.getColumnIndexOrThrow(COL_NUMBER_SHOWN)));
                reminder.setIcon(cursor.getString(cursor.getColumnIndexOrThrow(COL_ICON)));
                reminder.setColour(cursor.getString(cursor.getColumnIndexOrThrow(COL_COLOUR)));
                reminder.setInterval(cursor.getInt(cursor.getColumnIndexOrThrow(COL_INTERVAL)));
                reminder.setUserId(cursor.getInt(cursor.getColumnIndexOrThrow(COL_USERID)));
                // Reminders built here do not get dateTime, days or compCode, which
                // getNotification does fill.
                reminder.setAddedBy(cursor.getInt(cursor.getColumnIndexOrThrow(COL_ADDEDBY)));

                // repeat type 3 keeps its days in DAYS_OF_WEEK
                if (reminder.getRepeatType() == 3) {
                    // A second lookup runs on the same open database for each repeat-type-3 row,
                    // while the outer cursor is still open. That lookup throws if the reminder has
                    // no DAYS_OF_WEEK row, so addDaysOfWeek must have run for it.
                    getDaysOfWeek(reminder, database);
                }

                reminders.add(reminder);
            }while (cursor.moveToNext());
        }

        cursor.close();
        return reminders;
    }

    public Reminder getNotification(int id){
        // Reads one reminder by ID with every column filled. Call it only for an ID known to
        // exist, for example after isNotificationPresent: the result of moveToFirst is ignored, so
        // a missing row makes the first getString throw CursorIndexOutOfBoundsException.
        SQLiteDatabase database = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM "+ NOTIFICATION_TABLE +" WHERE "+ COL_ID +" = ? LIMIT 1";
        Cursor cursor = database.rawQuery(selectQuery, new String[] {String.valueOf(id)});
        cursor.moveToFirst();
        Reminder reminder = new Reminder();
        // The id comes from the argument rather than the column; both hold the same value because
        // the query matched on it.
        reminder.setId(id);
        reminder.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(COL_TITLE)));
        reminder.setContent(cursor.getString(cursor.getColumnIndexOrThrow(COL_CONTENT)));
        reminder.setDateAndTime(cursor.getString(cursor.getColumnIndexOrThrow(COL_DATE_AND_TIME)));
        reminder.setRepeatType(cursor.getInt(cursor.getColumnIndexOrThrow(COL_REPEAT_TYPE)));
        reminder.setForeverState(cursor.getString(cursor.getColumnIndexOrThrow(COL_FOREVER)));
        reminder.setNumberToShow(cursor.getInt(cursor.getColumnIndexOrThrow(COL_NUMBER_TO_SHOW)));
        reminder.setNumberShown(cursor.getInt(cursor.getColumnIndexOrThrow(COL_NUMBER_SHOWN)));
        reminder.setIcon(cursor.getString(cursor.getColumnIndexOrThrow(COL_ICON)));
        reminder.setColour(cursor.getString(cursor.getColumnIndexOrThrow(COL_COLOUR)));
        reminder.setInterval(cursor.getInt(cursor.getColumnIndexOrThrow(COL_INTERVAL)));
        reminder.setUserId(cursor.getInt(cursor.getColumnIndexOrThrow(COL_USERID)));
        reminder.setDateTime(cursor.getString(cursor.getColumnIndexOrThrow(COL_DATETIME)));
        reminder.setDays(cursor.getString(cursor.getColumnIndexOrThrow(COL_DAYS)));
        reminder.setCompCode(cursor.getString(cursor.getColumnIndexOrThrow(COL_COMPCODE)));
        reminder.setAddedBy(cursor.getInt(cursor.getColumnIndexOrThrow(COL_ADDEDBY)));
        // The cursor is closed before the weekday lookup, so only one cursor is open at a time.
        cursor.close();

        if (reminder.getRepeatType() == 3) {
            getDaysOfWeek(reminder, database);
        }

        return reminder;
    }

    public User getUser(int id){
        // Same precondition as getNotification: the ID must exist in USERTABLE, or the first
        // getString throws. Only USERTABLE is searched, not the manager or assignee copies.
        SQLiteDatabase database = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM "+ USER_TABLE +" WHERE "+ COL_IDNO +" = ? LIMIT 1";
        Cursor cursor = database.rawQuery(selectQuery, new String[] {String.valueOf(id)});
        cursor.moveToFirst();
        User user = new User();
        user.setID(id);
        user.setNAME(cursor.getString(cursor.getColumnIndexOrThrow(COL_USER_NAME)));
        user.setCATEGORY(cursor.getString(cursor.getColumnIndexOrThrow(COL_USER_CATEGORY)));
        user.setREPORTINGMG(cursor.getString(cursor.getColumnIndexOrThrow(COL_USER_RM)));
        user.setDEPTID(cursor.getString(cursor.getColumnIndexOrThrow(COL_USER_DEPTID)));

        cursor.close();

        return user;
    }



    public void deleteNotification(Reminder reminder){
        // For repeat type 3 the DAYS_OF_WEEK row with the same ID is removed before the reminder
        // itself. For any other type only the reminder row is removed, so a weekday row stored for
        // it stays. An ID with no rows deletes nothing and raises no error.
        SQLiteDatabase database = this.getWritableDatabase();

        if (reminder.getRepeatType() == 3){
            database.delete(DAYS_OF_WEEK_TABLE, COL_ID +" = ?", new String[] {String.valueOf(reminder.getId())});
        }

        database.delete(NOTIFICATION_TABLE, COL_ID +" = ?", new String[] {String.valueOf(reminder.getId())});
    }

    public boolean isNotificationPresent(int id){

        SQLiteDatabase database = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM "+ NOTIFICATION_TABLE +" WHERE "+ COL_ID +" = ? LIMIT 1";
        Cursor cursor = database.rawQuery(selectQuery, new String[] {String.valueOf(id)});
        boolean isPresent = cursor.moveToFirst();
        cursor.close();

        return isPresent;
    }

    private void getDaysOfWeek(Reminder reminder, SQLiteDatabase database){
        // Fills the reminder's seven weekday flags from its DAYS_OF_WEEK row. The caller passes
        // its already open database so no further helper call is needed.
        String selectQuery = "SELECT * FROM "+ DAYS_OF_WEEK_TABLE +" WHERE "+ COL_ID +" = ? LIMIT 1";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(reminder.getId())});
        // The result is unchecked, so a reminder without a weekday row makes the getString calls
        // below throw.
        cursor.moveToFirst();

        // column 0 is the ID, the seven day columns follow
        boolean[] daysOfWeek = new boolean[7];
        for (int i = 0; i < 7; i++){
            // Position i + 1 maps i = 0 to SUNDAY through i = 6 to SATURDAY, the same indexes
            // addDaysOfWeek writes. Boolean.parseBoolean is true only for "true" in any letter
            // case, so a null or any other text reads as false; a stored row (5, "false", "true",
            // "false", "false", "false", "false", "false") gives Monday only.
            daysOfWeek[i] = Boolean.parseBoolean(cursor.getString(i + 1));
        }

        reminder.setDaysOfWeek(daysOfWeek);
        cursor.close();
    }

    public void addDaysOfWeek(Reminder reminder){
        // Stores a reminder's weekday flags, keyed by its ID, as the strings "true" and "false"
        // that getDaysOfWeek parses back, replacing any earlier row for that ID. The array needs
        // at least seven entries with index 0 as Sunday; a shorter one throws
        // ArrayIndexOutOfBoundsException before anything is written.
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_ID, reminder.getId());
        values.put(COL_SUNDAY, Boolean.toString(reminder.getDaysOfWeek()[0]));
        values.put(COL_MONDAY, Boolean.toString(reminder.getDaysOfWeek()[1]));
        values.put(COL_TUESDAY, Boolean.toString(reminder.getDaysOfWeek()[2]));
        values.put(COL_WEDNESDAY, Boolean.toString(reminder.getDaysOfWeek()[3]));
        values.put(COL_THURSDAY, Boolean.toString(reminder.getDaysOfWeek()[4]));
        values.put(COL_FRIDAY, Boolean.toString(reminder.getDaysOfWeek()[5]));
        values.put(COL_SATURDAY, Boolean.toString(reminder.getDaysOfWeek()[6]));

        database.replace(DAYS_OF_WEEK_TABLE, null, values);
    }

    private void addAllIcons(SQLiteDatabase database){
        // Seeds ICONS from the icons_string_array resource inside onCreate: each row id equals its
        // array index, and every use count starts at 0. Because ids follow array position,
        // reordering the resource changes which name an id refers to once the table is rebuilt.
        String[] icons = context.getResources().getStringArray(R.array.icons_string_array);
        for (int i = 0; i < icons.length; i++){
            ContentValues values = new ContentValues();
            values.put(COL_ICON_ID, i);
            values.put(COL_ICON_NAME, icons[i]);
            values.put(COL_ICON_USE_FREQUENCY, 0);

            database.insert(ICON_TABLE, null, values);

        }
    }



    public List<User> getUserList(){
        // Returns the whole USERTABLE sorted by name. NOCASE folds only the ASCII letters A to Z,
        // so "bob" sorts before "Carl". An empty table gives an empty list.
        List<User> user_list = new ArrayList<>();

        String selectQuery = "SELECT * FROM "+ USER_TABLE +
                " ORDER BY "+ COL_USER_NAME +" COLLATE NOCASE ASC";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                User user = new User();
                user.setID(cursor.getInt(cursor.getColumnIndexOrThrow(COL_IDNO)));
                user.setNAME(cursor.getString(cursor.getColumnIndexOrThrow(COL_USER_NAME)));
                user.setCATEGORY(cursor.getString(cursor.getColumnIndexOrThrow(COL_USER_CATEGORY)));
                user.setREPORTINGMG(cursor.getString(cursor.getColumnIndexOrThrow(COL_USER_RM)));
                user.setDEPTID(cursor.getString(cursor.getColumnIndexOrThrow(COL_USER_DEPTID)));

                user_list.add(user);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return user_list;
    }
    public List<Project> getprojectlist(){
        // Returns PROJECT rows ascending by the numeric IDNO key, so 2 comes before 10.
        List<Project> project_list = new ArrayList<>();

        String selectQuery = "SELECT * FROM "+ PROJECT_TABLE +
                " ORDER BY "+ COL_PROJECTID;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Project project = new Project();
                project.setSRNO(cursor.getInt(cursor.getColumnIndexOrThrow(COL_PROJECTID)));
                project.setPROJECTNAME(cursor.getString(cursor.getColumnIndexOrThrow(COL_PROJECTNAME)));
                project.setDETAILS(cursor.getString(cursor.getColumnIndexOrThrow(COL_PROJECTDETAILS)));

                project_list.add(project);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return project_list;
    }


    public List<Project> getprojectlistForRef(){
        // Same read as getprojectlist but from PROJECTALL, the table filled by
        // addAllProjectsForRef.
        List<Project> project_list = new ArrayList<>();

        String selectQuery = "SELECT * FROM "+ PROJECT_TABLE_ALL +
                " ORDER BY "+ COL_PROJECTID;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Project project = new Project();
                project.setSRNO(cursor.getInt(cursor.getColumnIndexOrThrow(COL_PROJECTID)));
                project.setPROJECTNAME(cursor.getString(cursor.getColumnIndexOrThrow(COL_PROJECTNAME)));
                project.setDETAILS(cursor.getString(cursor.getColumnIndexOrThrow(COL_PROJECTDETAILS)));

                project_list.add(project);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return project_list;
    }




    public List<WorkdoneType> getwdtlist(){
        // Returns WORKDONETYPE rows ascending by IDNO, with the op-value flag and PID read back as
        // the text they were stored as.
        List<WorkdoneType> wdt_list = new ArrayList<>();

        String selectQuery = "SELECT * FROM "+ WORKDONETYPE_TABLE +
                " ORDER BY "+ COL_WDTID;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                WorkdoneType workdoneType = new WorkdoneType();
                workdoneType.setSRNO(cursor.getInt(cursor.getColumnIndexOrThrow(COL_WDTID)));
                workdoneType.setWORKDONETYPE(cursor.getString(cursor.getColumnIndexOrThrow(COL_WDTNAME)));
                workdoneType.setOPVALUEFLAG(cursor.getString(cursor.getColumnIndexOrThrow(COL_WDTOPVFLAG)));
                workdoneType.setPID(cursor.getString(cursor.getColumnIndexOrThrow(COL_WDTPID)));
                wdt_list.add(workdoneType);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return wdt_list;
    }
    public List<WorkdoneType> getwdtlistForRef() {
        // Same read from WORKDONETYPEALL, the table filled by addAllwdtypeForRef.
        List<WorkdoneType> wdt_list = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + WORKDONETYPE_TABLE_ALL +
                " ORDER BY " + COL_WDTID;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                WorkdoneType workdoneType = new WorkdoneType();
                workdoneType.setSRNO(cursor.getInt(cursor.getColumnIndexOrThrow(COL_WDTID)));
                workdoneType.setWORKDONETYPE(cursor.getString(cursor.getColumnIndexOrThrow(COL_WDTNAME)));
                workdoneType.setOPVALUEFLAG(cursor.getString(cursor.getColumnIndexOrThrow(COL_WDTOPVFLAG)));
                workdoneType.setPID(cursor.getString(cursor.getColumnIndexOrThrow(COL_WDTPID)));
                wdt_list.add(workdoneType);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return wdt_list;
    }
    public List<RatingMaster> getRatingMaster(){
        // Returns every rating ordered by its numeric key, or an empty list before addratings has
        // stored any.
        List<RatingMaster> rating_list = new ArrayList<>();

        String selectQuery = "SELECT * FROM "+ RATING_MASTER +
                " ORDER BY "+ COL_RATINGID;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                RatingMaster ratingMaster = new RatingMaster();
                ratingMaster.setSRNO(cursor.getInt(cursor.getColumnIndexOrThrow(COL_RATINGID)));
                ratingMaster.setNAME(cursor.getString(cursor.getColumnIndexOrThrow(COL_RATINGNAME)));

                rating_list.add(ratingMaster);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return rating_list;
    }
    public List<User> getUserListforManager(){
        // Returns MANAGERUSERTABLE sorted by name without regard to ASCII case, mapped into User
        // objects the same way as getUserList.
        List<User> user_list = new ArrayList<>();

        String selectQuery = "SELECT * FROM "+ MANAGER_USER_TABLE +
                " ORDER BY "+ COL_USER_NAMEMG +" COLLATE NOCASE ASC";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                User user = new User();
                user.setID(cursor.getInt(cursor.getColumnIndexOrThrow(COL_IDNOMG)));
                user.setNAME(cursor.getString(cursor.getColumnIndexOrThrow(COL_USER_NAMEMG)));
                user.setCATEGORY(cursor.getString(cursor.getColumnIndexOrThrow(COL_USER_CATEGORYMG)));
                user.setREPORTINGMG(cursor.getString(cursor.getColumnIndexOrThrow(COL_USER_RMMG)));
                user.setDEPTID(cursor.getString(cursor.getColumnIndexOrThrow(COL_USER_MG_DEPTID)));

                user_list.add(user);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return user_list;
    }
    public List<User> getUserListAssigneefor(){
        // Returns the assignee list sorted by name without regard to ASCII case; after
        // deleteusersAssingeefor it is empty.
        List<User> user_list = new ArrayList<>();

        String selectQuery = "SELECT * FROM "+ ASSIGNEEFOR_USER_TABLE +
                " ORDER BY "+ COL_USER_NAMEAF +" COLLATE NOCASE ASC";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                User user = new User();
                user.setID(cursor.getInt(cursor.getColumnIndexOrThrow(COL_IDNOAF)));
                user.setNAME(cursor.getString(cursor.getColumnIndexOrThrow(COL_USER_NAMEAF)));
                user.setCATEGORY(cursor.getString(cursor.getColumnIndexOrThrow(COL_USER_CATEGORYAF)));
                user.setREPORTINGMG(cursor.getString(cursor.getColumnIndexOrThrow(COL_USER_RMAF)));
                user.setDEPTID(cursor.getString(cursor.getColumnIndexOrThrow(COL_USER_AF_DEPT)));

                user_list.add(user);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return user_list;
    }


    public List<AdminDashboard> getAdminDashboard(){
        // Returns the stored dashboard rows sorted by NAME without regard to ASCII case. The ID is
        // taken from the text column; SRNO is not read back.
        List<AdminDashboard> dashboard_list = new ArrayList<>();

        String selectQuery = "SELECT * FROM "+ ADMINDASHBOARD_TABLE +
                " ORDER BY "+ COL_NAME +" COLLATE NOCASE ASC";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                AdminDashboard adminDashboard = new AdminDashboard();
                adminDashboard.setID(cursor.getString(cursor.getColumnIndexOrThrow(COL_ADMINDB_ID)));
                adminDashboard.setWDTODAYHOURS(cursor.getString(cursor.getColumnIndexOrThrow(COL_WDTODAYHOURS)));
                adminDashboard.setEXPDAILYHOURS(cursor.getString(cursor.getColumnIndexOrThrow(COL_EXPDAILYHOURS)));
                adminDashboard.setPTNUMBER(cursor.getString(cursor.getColumnIndexOrThrow(COL_PTNUMBER)));
                adminDashboard.setCRNUMBER(cursor.getString(cursor.getColumnIndexOrThrow(COL_CRNUMBER)));
                adminDashboard.setAWEEKWDH(cursor.getString(cursor.getColumnIndexOrThrow(COL_AWEEKWDH)));
                adminDashboard.setEWEEKWDH(cursor.getString(cursor.getColumnIndexOrThrow(COL_EWEEKWDH)));
                adminDashboard.setWWDPERCENT(cursor.getString(cursor.getColumnIndexOrThrow(COL_WWDPERCENT)));
                adminDashboard.setDWDPERCENT(cursor.getString(cursor.getColumnIndexOrThrow(COL_DWDPERCENT)));
                adminDashboard.setAMONTHWDH(cursor.getString(cursor.getColumnIndexOrThrow(COL_AMONTHWDH)));
                adminDashboard.setEMONTHWDH(cursor.getString(cursor.getColumnIndexOrThrow(COL_EMONTHWDH)));
                adminDashboard.setMWDPERCENT(cursor.getString(cursor.getColumnIndexOrThrow(COL_MWDPERCENT)));
                adminDashboard.setWDHOURSSTR(cursor.getString(cursor.getColumnIndexOrThrow(COL_WDHOURSSTR)));
                adminDashboard.setWNOTDONEHOURSSTR(cursor.getString(cursor.getColumnIndexOrThrow(COL_WNOTDONEHOURSSTR)));
                adminDashboard.setWDHOLIDAYSTR(cursor.getString(cursor.getColumnIndexOrThrow(COL_WDHOLIDAYSTR)));
                adminDashboard.setPLEAVESSTR(cursor.getString(cursor.getColumnIndexOrThrow(COL_PLEAVESSTR)));
                adminDashboard.setNAME(cursor.getString(cursor.getColumnIndexOrThrow(COL_NAME)));
                adminDashboard.setFlag(cursor.getInt(cursor.getColumnIndexOrThrow(COL_flag)));

                dashboard_list.add(adminDashboard);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return dashboard_list;
    }


    public List<Icon> getIconList(){
        // Returns icons with the highest use count first. Rows with equal counts, including every
        // row on a fresh install where all counts are 0, come back in no guaranteed order because
        // no second sort key is given.
        List<Icon> icons = new ArrayList<>();

        String selectQuery = "SELECT * FROM "+ ICON_TABLE +
                " ORDER BY "+ COL_ICON_USE_FREQUENCY +" DESC";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Icon icon = new Icon();
                icon.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COL_ICON_ID)));
                icon.setName(cursor.getString(cursor.getColumnIndexOrThrow(COL_ICON_NAME)));
                icon.setUseFrequency(cursor.getInt(cursor.getColumnIndexOrThrow(COL_ICON_USE_FREQUENCY)));
                icons.add(icon);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return icons;
    }

    public void updateIcon(Icon icon){
        // Overwrites the name and use count of the row whose id matches the icon's id; a higher
        // count stored here moves the icon earlier in getIconList. An id with no row updates
        // nothing and adds nothing, unlike the replace used for reminders.
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_ICON_ID, icon.getId());
        values.put(COL_ICON_NAME, icon.getName());
        values.put(COL_ICON_USE_FREQUENCY, icon.getUseFrequency());

        database.update(ICON_TABLE, values, COL_ICON_ID +" = ?", new String[]{String.valueOf(icon.getId())});
    }



    public int[] getColoursArray(){
        // Builds the colour picker list: slot 0 holds -7434610, followed by up to 14 stored
        // colours, most recently used first. The query leaves -7434610 out so it is not repeated
        // later in the array. Seeded colours carry time 0, so colours saved through addColour with
        // a later time come before them.
        SQLiteDatabase database = this.getReadableDatabase();
        String selectQuery = "SELECT "+ COL_PICKER_COLOUR +" FROM "+ PICKER_COLOUR_TABLE +" WHERE "+
                COL_PICKER_COLOUR +" != -7434610 ORDER BY "+ COL_PICKER_DATE_AND_TIME +
                " DESC LIMIT 14";
        Cursor cursor = database.rawQuery(selectQuery, null);
        int[] colours;
        if (cursor.getCount() < 15){
            // The array is sized count + 1: with 3 matching rows it has length 4, {-7434610, c1,
            // c2, c3}, and with 14 or more stored colours it has length 15.
            colours = new int[cursor.getCount() + 1];
        } else {
            colours = new int[15];
        }
        // first slot is always the fixed colour, recent ones follow
        colours[0] = -7434610;
        // i is incremented before each write, so the stored colours land in slots 1 through count
        // and slot 0 stays fixed.
        int i = 0;
        if (cursor.moveToFirst()){
            do {
                i++;
                colours[i] = cursor.getInt(cursor.getColumnIndexOrThrow(COL_PICKER_COLOUR));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return colours;
    }

    public void addColour(Colour colour){
        // COLOUR is the primary key, so saving a colour already in the table replaces its row and
        // updates its time. This moves it toward the front of getColoursArray instead of adding a
        // duplicate.
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_PICKER_COLOUR, colour.getColour());
        contentValues.put(COL_PICKER_DATE_AND_TIME, colour.getDateAndTime());

        database.replace(PICKER_COLOUR_TABLE, null, contentValues);
    }

    private void addAllColours(SQLiteDatabase database){
        // Seeds every colour from the int_colours_array resource with time 0, so any colour later
        // saved through addColour with a positive time ranks ahead of the seeds. A value repeated
        // in the array fails the primary key on insert and is skipped, and the first occurrence
        // stays.
        int[] colours = context.getResources().getIntArray(R.array.int_colours_array);
        for (int colour : colours){
            ContentValues contentValues = new ContentValues();
            contentValues.put(COL_PICKER_COLOUR, colour);
            contentValues.put(COL_PICKER_DATE_AND_TIME, 0);

            database.insert(PICKER_COLOUR_TABLE, null, contentValues);
        }
    }

}
