/*
 * Holds the shared string keys, server paths and status codes that the app uses for intent extras,
 * shared preferences, fragment arguments and order filters.
 */
package com.evvarix.grocmartshop.helper;

public class Constant {
    /**
     * Keys for the manager extras that StoreMangerDetailsAdapter puts on the SingleManagerActivity
     * intent.
     */
    public static final String USER_FULLNAME = "user_fullname";
    public static final String USER_EMAIL = "user_email";
    public static final String USER_PHONE = "user_phone";
    public static final String USER_STATUS = "user_status";
    public static final String USER_ADDRESS = "user_address";
    public static final String USER_PASSWORD = "UserPassword";
    //main url
    public static final String BASE_URL = "https://shop-backend.example/uploads/";

    //URLS
    public static final String CAT_IMAGE_URL = BASE_URL + "category/";
    public static final String PRODUCT_IMAGE_URL = BASE_URL + "products/";
    /**
     * The same prefix that the manager adapter builds by hand from BASE_URL and "store/".
     */
    public static final String STORE_IMAGE_URL = BASE_URL + "store/";

    public static final String BRANCH_COUNT = "branchCount";
    //shared preferences name
    public static final String SH_PREF = "profile";

    //Intent Extras
    public static final String STORE_ID = "store_id";
    /**
     * Together with VENDOR_ID, this carries a tapped manager's ids; VENDOR_ID is also the key for
     * the vendor id stored in shared preferences.
     */
    public static final String MANAGER_ID = "managerId";
    public static final String VENDOR_ID = "vendor_id";
    public static final String USER_ID = "user_id";
    /**
     * The argument key that holds the order status a PendingFragment lists.
     */
    public static final String STATUS_TYPE = "statusType";
    public static final String ORDER_DETAILS = "Order Details";
    public static final String TOTAL_ITEM = "total_items";
    public static final String TOTAL_AMT = "total_amount";
    public static final String SALE_ID = "sale_id";
    public static final String USER_NAME = "user_name";
    public static final String PRO_ID = "proID";
    public static final String ON_DATE = "on_date";
    /**
     * Order status codes as numbers; the _STR constants below hold the same codes as text.
     */
    public static final int IN_PROCESS = 2;
    public static final int DELIVERED = 4;
    public static final int PENDING = 0;
    public static final int CONFIRM = 1;
    public static final int CANCEL = 3;

    /**
     * PendingFragment accepts only these five strings before it asks for orders.
     */
    public static final String CANCEL_STR = "3";
    public static final String PENDING_STR = "0";
    public static final String CONFIRM_STR = "1";
    public static final String IN_PROCESS_STR = "2";
    public static final String DELIVERED_STR = "4";


    public static final String DATA = "data";

    //Errors
    public static final String ERROR = "error";

    //OPERATION
    public static final String OPERATION = "operation";
    public static final String ADD = "add";
    public static final String EDIT = "edit";
    public static final String UPDATE = "update";
    public static final String RESPONSE = "responce";
    public static final String USER_TYPE = "user_type";
    public static final String LOGGED_IN = "loggedIn";
    public static final String SHOP = "shop";
    public static final String STORE = "store";
    public static final String BRANCH = "branch";
    public static final String FROM = "from";
    public static final String CAT_ID = "catId";

    /**
     * Preference key for the branch id, which is read alongside VENDOR_ID when orders are fetched.
     */
    public static final String BRANCH_ID = "branchId";

    //for update(s)
    public static final String UPDATE_EXPIRY_TIME_KEY = "updateDialogShowTimeExpiry";
    //show update dialog every 2400 minutes
    public static final long UPDATE_DIALOG_SHOW_MINUTE = 2400;

    //Included Image Limit Size
    public static final int IMG_SIZE_LIMIT = 7;
    /**
     * Built once when the class loads; with a limit of 7 it reads "select file lesser than 7MB".
     */
    public static final String IMG_SIZE_ERR_MSG = "select file lesser than " + IMG_SIZE_LIMIT + "MB";
    public static final String FIRST_TIME = "firstTime";

}
