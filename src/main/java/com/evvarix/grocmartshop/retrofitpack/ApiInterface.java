/*
 * Declares the HTTP calls the app makes to its shop backend, for registration, logins, branches,
 * store managers, delivery staff, coupons, categories, products, stock, delivery areas, reports
 * and orders. Retrofit turns each method into a POST request whose relative path is resolved
 * against the base URL of the Retrofit instance that builds this interface. Form-encoded calls
 * send their arguments as body fields, while multipart calls put text values in the query string
 * and carry an image (and, for a new branch, the password) as body parts. Each call returns an
 * RxJava Observable, and the response is deserialised into the named model class.
 */
package com.evvarix.grocmartshop.retrofitpack;

import com.evvarix.grocmartshop.model.AddCatgoryResponse;
import com.evvarix.grocmartshop.model.AddCommonResponse;
import com.evvarix.grocmartshop.model.AddCouponResponse;
import com.evvarix.grocmartshop.model.AddNewBranchResponse;
import com.evvarix.grocmartshop.model.AddProductResponse;
import com.evvarix.grocmartshop.model.AddSocityResponse;
import com.evvarix.grocmartshop.model.AddStockResponse;
import com.evvarix.grocmartshop.model.BranchLoginResponse;
import com.evvarix.grocmartshop.model.CouponsResponse;
import com.evvarix.grocmartshop.model.DeleteSocityResponse;
import com.evvarix.grocmartshop.model.DeliveryBoyResponse;
import com.evvarix.grocmartshop.model.EditProductResponse;
import com.evvarix.grocmartshop.model.EmailExistResponse;
import com.evvarix.grocmartshop.model.GetBranchResponse;
import com.evvarix.grocmartshop.model.GetCategoriesResponse;
import com.evvarix.grocmartshop.model.GetCategoryResponse;
import com.evvarix.grocmartshop.model.GetProductsResponse;
import com.evvarix.grocmartshop.model.GetProfileResponse;
import com.evvarix.grocmartshop.model.GetTodayOrdersResponse;
import com.evvarix.grocmartshop.model.LocationsResponse;
import com.evvarix.grocmartshop.model.LoginResponse;
import com.evvarix.grocmartshop.model.MonthTransactionResponse;
import com.evvarix.grocmartshop.model.OrderCancelResponse;
import com.evvarix.grocmartshop.model.OrdersResponse;
import com.evvarix.grocmartshop.model.ProductResponse;
import com.evvarix.grocmartshop.model.ProfileUpdateResponse;
import com.evvarix.grocmartshop.model.RegisterResponse;
import com.evvarix.grocmartshop.model.SingleOrderResponse;
import com.evvarix.grocmartshop.model.StockResponse;
import com.evvarix.grocmartshop.model.StockUpdateHistoryResponse;
import com.evvarix.grocmartshop.model.StoreLoginResponse;
import com.evvarix.grocmartshop.model.StoreManagerAddResponse;
import com.evvarix.grocmartshop.model.StoreResponse;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiInterface {

    @FormUrlEncoded
    @POST("index.php/Shop_Api/register")
    Observable<RegisterResponse> register(

            @Field("store_name") String store_name,
            @Field("user_email") String user_email,
            @Field("user_password") String user_password,
            @Field("emp_fullname") String emp_fullname,
            @Field("mobile") String mobile,
            @Field("branch") String branch,
            @Field("address") String address
    );


    /**
     * Posts a single form field named email, unlike register and login, which send the address
     * under user_email. The EmailExistResponse model decides how the server's answer is read. As
     * with every method here, a network or HTTP failure reaches the subscriber through onError,
     * not as a response object.
     */
    @FormUrlEncoded
    @POST("index.php/Shop_Api/check_email")
    Observable<EmailExistResponse> emailExist(

            @Field("email") String email
    );

    /*login*/
    @FormUrlEncoded
    @POST("index.php/Shop_Api/check_login")
    Observable<LoginResponse> login(

            @Field("user_email") String user_email,
            @Field("password") String password
    );

    /*Branchlogin*/
    @FormUrlEncoded
    @POST("index.php/Shop_Api/check_login")
    Observable<BranchLoginResponse> branchlogin(

            @Field("user_email") String user_email,
            @Field("password") String password
    );


    /*Store Manager Report*/
    @FormUrlEncoded
    @POST("index.php/Shop_Api/store_manager")
    Observable<StoreResponse> stores(

            @Field("vendor_id") String vendor_id,
            @Field("branch_id") String branch_id
    );
    /*Date Transaction Report*/
    @FormUrlEncoded
    @POST("index.php/Shop_Api/date_transaction")
    Observable<MonthTransactionResponse> dateTransaction(

            @Field("vendor_id") String vendor_id,
            @Field("branch_id") String branch_id,
            @Field("from_date") String from_date,
            @Field("to_date") String to_date
    );

    /*Month Transaction Report*/

    @FormUrlEncoded
    @POST("index.php/Shop_Api/month_transaction")
    Observable<MonthTransactionResponse> monthTransaction(

            @Field("vendor_id") String vendor_id,
            @Field("branch_id") String branch_id,
            @Field("month") String month
    );




    /*Delivery Boy*/

    @FormUrlEncoded
    @POST("index.php/Shop_Api/delivery_boy")
    Observable<DeliveryBoyResponse> deliveryBoy(

            @Field("vendor_id") String vendor_id,
            @Field("branch_id") String branch_id
    );

    /*Store Manager Add*/

    @FormUrlEncoded
    @POST("index.php/Shop_Api/store_manager_add")
    Observable<StoreManagerAddResponse> addStoreManager(

        @Field("vendor_id") String vendor_id,
        @Field("branch_id") String branch_id,
        @Field("store_name") String store_name,
        @Field("user_email") String user_email,
        @Field("user_password") String user_password,
        @Field("user_phone") String user_phone,
        @Field("user_name") String user_name,
        @Field("user_city") String user_city,
        @Field("status") String status

    );


    /*Update Store Manager*/
    @FormUrlEncoded
    @POST("index.php/Shop_Api/store_manager_update")
    Observable<StoreManagerAddResponse> updateStoreManager(
        @Field("vendor_id") String vendor_id,
        @Field("manager_id") String manager_id,
        @Field("user_email") String user_email,
        @Field("user_password") String user_password,
        @Field("user_phone") String user_phone,
        @Field("user_name") String user_name,
        @Field("user_city") String user_city,
        @Field("status") String status
    );


    /*Delivery Boy Add   */

    @FormUrlEncoded
    @POST("store/index.php/Store_Api/add_delivery_boy")
    Observable<AddCommonResponse> addDeliveryBoy(

        @Field("vendor_id") String vendor_id,
        @Field("branch_id") String branch_id,
        @Field("user_email") String user_email,
        @Field("user_phone") String user_phone,
        @Field("user_name") String user_name,
        @Field("address") String address,
        @Field("status") String status
    );

    /*Delivery Boy Update   */

    @FormUrlEncoded
    @POST("store/index.php/Store_Api/update_delivery_boy")
    Observable<AddCommonResponse> updateDeliveryBoy(

        @Field("vendor_id") String vendor_id,
        @Field("branch_id") String branch_id,
        @Field("d_id") String d_id,
        @Field("user_email") String user_email,
        @Field("user_phone") String user_phone,
        @Field("user_name") String user_name,
        @Field("address") String address,
        @Field("status") String status
    );



    /*Tab Product-> stock*/

    @FormUrlEncoded
    @POST("index.php/Api/get_products")
    Observable<StockResponse> stocks(
            @Field("vendor_id") String vendor_id,
            @Field("branch_id") String branch_id
    );

    /*stocks by category*/

    @FormUrlEncoded
    @POST("index.php/Api/get_products")
    Observable<StockResponse> stocksByCat(
            @Field("vendor_id") String vendor_id,
            @Field("branch_id") String branch_id,
            @Field("cat_id") String cat_id
    );

    /*Coupons*/

    @FormUrlEncoded
    @POST("index.php/Shop_Api/coupons")
    Observable<CouponsResponse> coupons(

            @Field("vendor_id") String vendor_id,
            @Field("branch_id") String branch_id
    );

    /*Add Coupons*/

    @FormUrlEncoded
    @POST("index.php/Shop_Api/add_coupon")
    Observable<AddCouponResponse> addCoupon(

            @Field("vendor_id") String vendor_id,
            @Field("branch_id") String branch_id,
            @Field("coupon_title") String coupon_title,
            @Field("coupon_code") String coupon_code,
            @Field("from") String from,
            @Field("to") String to,
            @Field("discount_type") String discount_type,
            @Field("value") String value,
            @Field("restriction") String restriction
    );


    /*Edit Coupons*/
    @FormUrlEncoded
    @POST("index.php/Shop_Api/edit_coupon")
    Observable<AddCouponResponse> editCoupon(

            @Field("vendor_id") String vendor_id,
            @Field("branch_id") String branch_id,
            @Field("coupon_id") String coupon_id,
            @Field("coupon_title") String coupon_title,
            @Field("coupon_code") String coupon_code,
            @Field("from") String from,
            @Field("to") String to,
            @Field("discount_type") String discount_type,
            @Field("value") String value,
            @Field("restriction") String restriction
    );

    /*Delete Coupons*/

    @FormUrlEncoded
    @POST("index.php/Shop_Api/delete_coupon")
    Observable<AddCouponResponse> deleteCoupon(
            @Field("vendor_id") String vendor_id,
            @Field("branch_id") String branch_id,
            @Field("coupon_id") String coupon_id
    );



    /*get_branch*/
    @FormUrlEncoded
    @POST("index.php/Shop_Api/get_branch")
    Observable<GetBranchResponse> getBranches(

            @Field("vendor_id") String vendor_id
    );
    /*Add New Branch*/
    @Multipart
    @POST("index.php/Shop_Api/new_branch")
    Observable<AddNewBranchResponse> addNewBranch(

            @Query("vendor_id") String vendor_id,
            @Query("store_name") String store_name,
            @Query("user_email") String user_email,
            @Query("branch_location") String branch_location,
            @Query("branch_city") String city,
            @Query("mobile") String mobile_no,
            @Part("user_password") RequestBody password,

            @Part MultipartBody.Part image
    );
    /*Profile*/

    @FormUrlEncoded
    @POST("index.php/Shop_Api/profile")
    Observable<GetProfileResponse> getProfile(

            @Field("vendor_id") String vendor_id,
            @Field("branch_id") String branch_id
    );
    /*Update Profile*/
    @Multipart
    @POST("index.php/Shop_Api/profile_update")
    Observable<ProfileUpdateResponse> updateProfile(

            @Query("vendor_id") String vendor_id,
            @Query("branch_id") String branch_id,
            @Query("user_phone") String user_phone,
            @Query("user_email") String user_email,
            @Query("branch_city") String branch_city,
            @Query("branch_location") String branch_location,
            @Part MultipartBody.Part image
    );

    /*get_categories*/

    @FormUrlEncoded
    @POST("index.php/Api/get_categories")
    Observable<GetCategoryResponse> getCategories(
        @Field("vendor_id") String vendor_id,
        @Field("branch_id") String branch_id
    );

/*getcat*/

    @FormUrlEncoded
    @POST("index.php/Shop_Api/list_category")
    Observable<GetCategoriesResponse> getCat(
        @Field("vendor_id") String vendor_id,
        @Field("branch_id") String branch_id
    );

    /*getcat individual*/

    @FormUrlEncoded
    @POST("index.php/Shop_Api/get_categorybyid")
    Observable<GetCategoriesResponse> getCatIndividual(

        @Field("cat_id") String cat_id,
        @Field("vendor_id") String vendor_id,
        @Field("branch_id") String branch_id
    );


    /*addcategory*/
    @Multipart
    @POST("index.php/Shop_Api/add_category")
    Observable<AddCatgoryResponse> addCategory(

            @Query("vendor_id") String vendor_id,
            @Query("branch_id") String branch_id,
            @Query("cat_title") String cat_title,
            @Query("parent") String parent,
            @Query("cat_status") String cat_status,
            @Query("orderlevel") String orderlevel,
            @Part MultipartBody.Part image
    );


    /*Edit category*/
    @Multipart
    @POST("index.php/Shop_Api/edit_category")
    Observable<AddCatgoryResponse> updateCat(

            @Query("vendor_id") String vendor_id,
            @Query("branch_id") String branch_id,
            @Query("cat_title") String cat_title,
            @Query("parent") String parent,
            @Query("cat_status") String cat_status,
            @Query("orderlevel") String orderlevel,
            @Query("cat_id") String cat_id,
            @Part MultipartBody.Part image
    );


    /*get_products_category*/
    @FormUrlEncoded
    @POST("index.php/Api/get_products")
    Observable<ProductResponse> getProducts(

            @Field("vendor_id") String vendor_id,
            @Field("cat_id") String cat_id,
            @Field("branch_id") String branch_id,
            @Field("search") String search
    );

    /*get_productbyid*/
    @FormUrlEncoded
    @POST("index.php/Shop_Api/get_productbyid")
    Observable<GetProductsResponse> getProductsIndividual(

            @Field("vendor_id") String vendor_id,
            @Field("branch_id") String branch_id,
            @Field("product_id") String product_id
    );







    /*Add Product*/
    @Multipart
    @POST("index.php/Shop_Api/add_product")
    Observable<AddProductResponse> addProduct(

            @Query("vendor_id") String vendor_id,
            @Query("branch_id") String branch_id,
            @Query("prod_title") String prod_title,
            @Query("parent") String parent,
            @Query("prod_status") String prod_status,
            @Query("product_description") String product_description,
            @Query("price") String price,
            @Query("sgst") String sgst,
            @Query("cgst") String cgst,
            @Query("igst") String igst,
            @Query("qty") String qty,
            @Query("unit") String unit,
            @Part MultipartBody.Part image
    );

    /*Edit Product*/
    @Multipart
    @POST("index.php/Shop_Api/edit_product")
    Observable<EditProductResponse> editProduct(

            @Query("vendor_id") String vendor_id,
            @Query("branch_id") String branch_id,
            @Query("product_id") String product_id,
            @Query("prod_title") String prod_title,
            @Query("parent") String parent,
            @Query("prod_status") String prod_status,
            @Query("product_description") String product_description,
            @Query("price") String price,
            @Query("sgst") String sgst,
            @Query("cgst") String cgst,
            @Query("igst") String igst,
            @Query("qty") String qty,
            @Query("unit") String unit,
            @Part MultipartBody.Part image
    );


    /*Location*/
    @FormUrlEncoded
    @POST("index.php/Shop_Api/list_society")
    Observable<LocationsResponse> locations(

            @Field("vendor_id") String vendor_id,
            @Field("branch_id") String branch_id
    );

    /*delete category*/

    @FormUrlEncoded
    @POST("index.php/Shop_Api/delete_category")
    Observable<GetCategoriesResponse> deleteCat(
        @Field("cat_id") String cat_id,
        @Field("vendor_id") String vendor_id,
        @Field("branch_id") String branch_id
    );


    /*Add_socity*/

    @FormUrlEncoded
    @POST("index.php/Shop_Api/add_socity")
    Observable<AddSocityResponse> addSocity(
            @Field("vendor_id") String vendor_id,
            @Field("branch_id") String branch_id,
            @Field("socity_name") String socity_name,
            @Field("pincode") String pincode,
            @Field("delivery") String delivery
    );

    /*edit_socity*/

    @FormUrlEncoded
    @POST("index.php/Shop_Api/edit_socity")
    Observable<AddSocityResponse> editSocity(
            @Field("vendor_id") String vendor_id,
            @Field("branch_id") String branch_id,
            @Field("socity_id") String socity_id,
            @Field("socity_name") String socity_name,
            @Field("pincode") String pincode,
            @Field("delivery") String delivery
    );

    /*delete_socity*/

    @FormUrlEncoded
    @POST("index.php/Shop_Api/delete_socity")
    Observable<DeleteSocityResponse> deleteSocity(
            @Field("vendor_id") String vendor_id,
            @Field("branch_id") String branch_id,
            @Field("socity_id") String socity_id
    );

    /*Get Todays Orders*/
    @FormUrlEncoded
    @POST("index.php/Shop_Api/get_today_orders")
    Observable<GetTodayOrdersResponse> getTodayOrders(
        @Field("vendor_id") String vendor_id,
        @Field("branch_id") String branch_id
    );




    /*Tab orders*/
    @FormUrlEncoded
    @POST("index.php/Shop_Api/order_status")
    Observable<OrdersResponse> orders(

            @Field("vendor_id") String vendor_id,
            @Field("branch_id") String branch_id,
            @Field("order_status") String order_status
    );
    /*confirm order*/
    @FormUrlEncoded
    @POST("index.php/Shop_Api/confirm_order")
    Observable<OrderCancelResponse> confirmOrder(
            @Field("sale_id") String sale_id,
            @Field("user_id") String user_id
    );

    /*assign_order*/
    @FormUrlEncoded
    @POST("index.php/Shop_Api/assign_order")
    Observable<OrderCancelResponse> assignDeliveryBoy(
        @Field("sale_id") String sale_id,
        @Field("boy_id") String boy_id
    );

    /*inprocess*/
    @FormUrlEncoded
    @POST("index.php/Shop_Api/order_inprocess")
    Observable<OrderCancelResponse> inProgressOrder(
        @Field("sale_id") String sale_id,
        @Field("user_id") String user_id
    );

    /*delivered*/
    @FormUrlEncoded
    @POST("index.php/Shop_Api/order_delivered")
    Observable<OrderCancelResponse> deliverdOrder(
            @Field("sale_id") String sale_id,
            @Field("user_id") String user_id
    );

    /*cancel_order*/
    @FormUrlEncoded
    @POST("index.php/Shop_Api/cancel_order")
    Observable<OrderCancelResponse> orderCancel(
        @Field("sale_id") String sale_id,
        @Field("user_id") String user_id
    );
    /*orderdetails*/

    @FormUrlEncoded
    @POST("index.php/Shop_Api/order_details")
    Observable<SingleOrderResponse> singelOrder(
        @Field("sale_id") String sale_id
    );

    /*orderdetailsuser*/

    @FormUrlEncoded
    @POST("index.php/Shop_Api/order_user")
    Observable<OrdersResponse> orderDetails(
        @Field("sale_id") String sale_id
    );

    /*Stock update history*/

    @FormUrlEncoded
    @POST("index.php/Shop_Api/stock")
    Observable<StockUpdateHistoryResponse> stockHistory(
            @Field("product_id") String product_id
    );

    /*Store login*/
    @FormUrlEncoded
    @POST("store/index.php/Store_Api/check_login")
    Observable<StoreLoginResponse> storeLogin(

        @Field("email") String email,
        @Field("password") String password
    );

    /*ADD STOCK*/
    @FormUrlEncoded
    @POST("store/index.php/Store_Api/add_stock")
    Observable<AddStockResponse> addStock(

            @Field("vendor_id") String vendor_id,
            @Field("branch_id") String branch_id,
            @Field("store_id_login") String store_id_login,
            @Field("product_id") String product_id,
            @Field("qty") String qty,

        @Field("unit") String unit

    );
}
