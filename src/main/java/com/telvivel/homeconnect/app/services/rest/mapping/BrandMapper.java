/*
 * Resolves a list of brand names into Brand entities for one content item, reusing a stored brand
 * when its key matches and otherwise creating one. Each brand is linked to the content and flushed
 * before it joins the result, in input order.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Brand;
import com.telvivel.homeconnect.app.model.dao.BrandDao;
import com.telvivel.homeconnect.app.model.dao.Content;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;

/**
 * Performs DB read + update on {@link Brand} entities.
 */

public class BrandMapper extends BaseMapper<List<Brand>, Content> {
  public BrandMapper(final DatabaseManager databaseManager) {
    super(databaseManager);
  }

  @Override
  public List<Brand> parse(final Object inJsonObject, final Content parent) {

    final List<Brand> brands = ListUtils.listOf();

    //noinspection unchecked
    for (String brandName : (List<String>) inJsonObject) {
      Brand brand = databaseManager.getDaoSession()
        .getBrandDao()
        .queryBuilder()
        .where(BrandDao.Properties.PrimaryKey.eq(brandName + parent.getContentId()))
        .unique();
      if (brand == null) {
        brand = new Brand();
        brand.setCode(brandName + parent.getContentId());
        brand.setName(brandName);
      }
      brand.setAccount(parent);
      brand.flushChanges();
      brands.add(brand);
    }
    return brands;
  }
}
