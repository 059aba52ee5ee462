/*
 * Reads and writes ProductModel rows through BaseDao over a LifeDatabaseHelper, by product id,
 * shop id or local id.
 */
package unnamed;

import android.content.Context;

import com.renlarel.ilife.ahibernate.model.ProductModel;

import java.util.List;

public class ProductDao extends BaseDao<ProductModel> {

    public ProductDao(Context context) {
        super(new LifeDatabaseHelper(context), ProductModel.class);
    }

    public List<ProductModel> findAll() {
        return queryAll();
    }
    
    public ProductModel findByProductId(String productId) {
        // Only id and product_num are requested. The result is null when no row matches.
        String[] columns = {"id", "product_num"};
        String where = "product_id = ?";
        String[] selectionArgs = {productId};
        List<ProductModel> products = find(columns, where, selectionArgs, null, null, null, null);
        if (products != null && products.size() > 0) {
            return products.get(0);
        } else {
            return null;
        }
    }
    
    public List<ProductModel> findByShopId(String shopId) {
        String where = "shop_id = ?";
        String[] selectionArgs = {shopId};
        List<ProductModel> products = find(null, where, selectionArgs, null, null, null, null);
        // An empty result becomes null, so callers check for null rather than for an empty list.
        if(products != null && products.size() > 0) {
            return products;
        } else {
            return null;
        }
    }
    
    public void removeById(int id) {
        delete(id);
    }
    
    public long updateProduct(ProductModel product){
        System.out.println("model.getLocalId()=="+product.getLocalId());
        // The update key is the model's local id as a string.
        return update(product.getLocalId()+"", product);
    }
    
    public void updateProductNum(String productId, String productNum) {
        String sql = "update " + tableName + " set product_num = ? where product_id = ?";
        // Arguments bind in order, the new count first and then the product id: ("5", "p1") sets
        // product_num to 5 where product_id is p1.
        String[] selectionArgs = {productNum, productId};
        execSql(sql, selectionArgs);
    }
}
