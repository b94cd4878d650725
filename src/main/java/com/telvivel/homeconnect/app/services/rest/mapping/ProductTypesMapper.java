package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Content;
import com.telvivel.homeconnect.app.model.dao.ProductType;
import com.telvivel.homeconnect.app.model.dao.ProductTypeDao;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;

public class ProductTypesMapper extends BaseMapper<List<ProductType>, Content> {

    public ProductTypesMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    /**
     * Create a product types list from a JSON response
     *
     * @param from list of product type ids as they look like in a JSON response
     * @param to   reference to the parent object
     * @return the product types out of the JSON response
     */
    @Override
    public List<ProductType> map(final Object from, final Content to) {

        final List<String> productTypes = (List<String>) from;
        final List<ProductType> productTypeDaoObjects = ListUtils.listOf();

        for (final String type : productTypes) {

            ProductType prop = databaseManager.getDaoSession().getProductTypeDao()
                    .queryBuilder()
                    .where(ProductTypeDao.Properties.type.eq(type + to.getContentId()))
                    .unique();
            if (prop == null) {
                prop = new ProductType();
                prop.setProductTypeKey(type + to.getContentId());
                prop.setProductTypeId(type);
            }
            // The parent is set even on rows that already exist, so a matched row is always linked
            // back to this content.
            prop.setContent(to);
            prop.flushChanges();

            productTypeDaoObjects.add(prop);
        }

        return productTypeDaoObjects;
    }
}
