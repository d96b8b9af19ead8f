/*
 * Built once, when the class is first loaded, from the application's resources, so AppController
 * must already have run onCreate; a query constant takes its value by concatenation, e.g.
 * CUSTOMERS_LIST_URL + "42" gives the base followed by "customers?user_id=42".
 */
package unnamed;

import com.pelvotro.nba.R;
import com.pelvotro.nba.utils.AppController;

/**
 * Every back-end address, built on the one base URL setting (R.string.api_base_url). A constant
 * that ends in "=" or "?" takes its query value appended by the caller.
 */
public class ApiUrls {

    /**
     * The other constants are built from this value at load time, so changing BASE_URL later does
     * not change them.
     */
    public static String BASE_URL = AppController.getAppContext().getString(R.string.api_base_url);

    public static String loginUrl = BASE_URL + "login";
    public static String OTP_REQUEST_URL = BASE_URL + "request-otp";
    public static String SET_PASSWORD_URL = BASE_URL + "set-password";
    public static String refreshTokenUrl = BASE_URL + "refresh-token";
    public static String CUSTOMERS_LIST_URL = BASE_URL + "customers?user_id=";
    public static String DAY_LOGIN_URL = BASE_URL + "day-login";
    public static String DAY_END_URL = BASE_URL + "day-end";
    public static String LEAVE_URL = BASE_URL + "on-leave";
    public static String LEAVE_TYPES_URL = BASE_URL + "leave-types";
    public static String LEAVE_REQUEST_URL = BASE_URL + "leave-request";
    public static String employeeListUrl = BASE_URL + "employees?";
    public static String visitSubmitUrl = BASE_URL + "customer-visit";
    public static String TASKS_LIST_URL = BASE_URL + "tasks?user_id=";
    public static String TASK_UPDATE_URL = BASE_URL + "task-update";
}
