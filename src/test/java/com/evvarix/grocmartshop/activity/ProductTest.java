/*
 * Exercises the product screens reached from the category list: adding a product with an image,
 * editing it, and the form's required-field rules. The `fill` helper types one value per entry in
 * `FIELDS`, in order. `stored` reads a product straight from the API, which lets the test check
 * saved values such as the image name and status that the list rows don't show. Each save finishes
 * `AddNewProduct` and returns to a new `ProductActivity`, which the test follows before checking
 * the updated rows.
 */
package com.evvarix.grocmartshop.activity;

import static com.evvarix.grocmartshop.activity.CategoryTest.pickImage;
import static com.evvarix.grocmartshop.activity.CategoryTest.row;
import static com.evvarix.grocmartshop.activity.CategoryTest.rowText;
import static com.evvarix.grocmartshop.activity.CategoryTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmartshop.AppTestBase;
import com.evvarix.grocmartshop.R;
import com.evvarix.grocmartshop.model.ProductBean;
import com.evvarix.grocmartshop.retrofitpack.RetroClient;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ProductTest extends AppTestBase {

    /**
     * Title, description, price, the three tax rates, quantity and unit, in the order `fill`
     * expects its values.
     */
    private static final int[] FIELDS = {R.id.edt_product_title, R.id.edt_product_description, R.id.edt_price,
            R.id.edt_sgst, R.id.edt_cgst, R.id.edt_igst, R.id.edt_qty, R.id.edt_unit};

    @Before
    public void logIn() {
        session("shop", "1", "1");
    }

    /**
     * Types into each field in turn, so `values` needs at least eight entries.
     */
    private static void fill(AddNewProduct form, String... values) {
        for (int i = 0; i < FIELDS.length; i++) {
            type(form, FIELDS[i], values[i]);
        }
    }

    /**
     * Fetches the single product by id for vendor "1" and branch "1" through the blocking API call
     * and takes the first element of its data.
     */
    private static ProductBean stored(String id) {
        return RetroClient.getApiService().getProductsIndividual("1", "1", id).blockingFirst().getData().get(0);
    }

    @Test
    public void addsAProductWithAnImageThenEditsIt() throws IOException {
        CategoryActivity categories = start(CategoryActivity.class);
        RecyclerView categoryRows = rows(categories, R.id.rv_category, 4);
        // Row 1 of the four categories is the one whose products link leads to the two rice and
        // snack rows checked next.
        row(categoryRows, 1).findViewById(R.id.txt_products).performClick();
        ProductActivity products = follow(categories);
        RecyclerView rows = rows(products, R.id.rv_product, 2);
        assertEquals("Basmati Rice", rowText(rows, 0, R.id.txt_product_name));
        assertEquals("25", rowText(rows, 0, R.id.txt_qty));

        click(products, R.id.btn_new_product);
        AddNewProduct add = follow(products);
        // Both GST fields are 2.5, IGST is 0, the quantity is 12 and the unit is "kg".
        fill(add, "Jasmine Rice", "Fragrant rice", "140", "2.5", "2.5", "0", "12", "kg");
        click(add, R.id.btn_get_product_image);
        // The helper supplies a picked image named "jasmine.png", and the API later reports that
        // name as the product's image.
        pickImage(add, "jasmine.png");
        click(add, R.id.btn_add_product);
        // Saving is asynchronous, so the test waits for the form to finish before reading the
        // toast.
        waitFor(add::isFinishing);
        assertEquals("Product added", toast());

        ProductActivity after = follow(add);
        rows = rows(after, R.id.rv_product, 3);
        assertEquals("Jasmine Rice", rowText(rows, 2, R.id.txt_product_name));
        assertEquals("12", rowText(rows, 2, R.id.txt_qty));
        // The new product sits at index 2 in the list, and its id is read from the activity's
        // loaded beans so the API can be queried by id.
        String id = after.productBeans.get(2).getProductId();
        assertEquals("jasmine.png", stored(id).getProductImage());

        row(rows, 2).findViewById(R.id.txt_product_edit).performClick();
        AddNewProduct edit = follow(after);
        // The edit form is filled asynchronously, so the test waits for a non-empty title before
        // comparing the other fields.
        waitFor(() -> !text(edit, R.id.edt_product_title).isEmpty());
        assertEquals("Fragrant rice", text(edit, R.id.edt_product_description));
        assertEquals("140", text(edit, R.id.edt_price));
        assertEquals("2.5", text(edit, R.id.edt_sgst));
        assertEquals("12", text(edit, R.id.edt_qty));
        assertEquals("Update", text(edit, R.id.btn_add_product));
        type(edit, R.id.edt_product_title, "Jasmine Rice 5kg");
        type(edit, R.id.edt_qty, "30");
        // Choosing "inactive" here is what makes the stored status read "0" after the update.
        click(edit, R.id.rbtn_inactive);
        click(edit, R.id.btn_get_product_image);
        pickImage(edit, "jasmine5.png");
        click(edit, R.id.btn_add_product);
        waitFor(edit::isFinishing);
        assertEquals("Product updated", toast());

        ProductActivity list = follow(edit);
        rows = rows(list, R.id.rv_product, 3);
        assertEquals("Jasmine Rice 5kg", rowText(rows, 2, R.id.txt_product_name));
        assertEquals("30", rowText(rows, 2, R.id.txt_qty));
        ProductBean jasmine = stored(id);
        assertEquals("jasmine5.png", jasmine.getProductImage());
        assertEquals("0", jasmine.getStatus());

        // An edit without picking an image keeps the stored one.
        row(rows, 2).findViewById(R.id.txt_product_edit).performClick();
        AddNewProduct again = follow(list);
        waitFor(() -> !text(again, R.id.edt_product_title).isEmpty());
        type(again, R.id.edt_price, "150");
        click(again, R.id.btn_add_product);
        waitFor(again::isFinishing);
        assertEquals("150", stored(id).getPrice());
        assertEquals("jasmine5.png", stored(id).getProductImage());
    }

    @Test
    public void formRules() throws IOException {
        // Opens the add form directly with the category id extra, without going through the lists.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddNewProduct.class).putExtra("catId", "2");
        AddNewProduct add = start(AddNewProduct.class, intent);
        // Zero tax rates are filled in and still pass the required check, so only an empty field
        // raises the error.
        String[] valid = {"Jasmine Rice", "Fragrant rice", "140", "0", "0", "0", "12", "kg"};
        for (int i = 0; i < FIELDS.length; i++) {
            fill(add, valid);
            type(add, FIELDS[i], "");
            click(add, R.id.btn_add_product);
            assertEquals("Required", ((EditText) add.findViewById(FIELDS[i])).getError().toString());
        }
        // When every field is valid and no image was picked, the form shows the image toast and
        // stays open.
        fill(add, valid);
        click(add, R.id.btn_add_product);
        assertEquals("Please upload image for this product", toast());
        assertFalse(add.isFinishing());
    }
}
