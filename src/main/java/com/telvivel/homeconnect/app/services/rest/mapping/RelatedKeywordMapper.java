/*
 * Maps a list of related keyword strings for one Content into RelatedKeyword entities. Each one is
 * looked up by the keyword joined with the content ID and created if missing. It is then linked to
 * the content, and the list is returned unsaved.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Content;
import com.telvivel.homeconnect.app.model.dao.RelatedKeyword;
import com.telvivel.homeconnect.app.model.dao.RelatedKeywordDao;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;

public class RelatedKeywordMapper extends BaseMapper<List<RelatedKeyword>, Content> {

    public RelatedKeywordMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    @Override
    public List<RelatedKeyword> map(Object jsonObject, Content content) {
        List<String> keywords = (List<String>) jsonObject;
        List<RelatedKeyword> relatedKeywords = ListUtils.listOf();
        for (String relatedKeyword : keywords) {
            // For keyword "egg" and content ID "c7" the lookup key is "eggc7"; a new entity stores
            // that key through setKeyword and the bare keyword through setLanguage.
            RelatedKeyword keyword = databaseManager.getDaoSession().getRelatedKeywordDao().queryBuilder()
                    .where(RelatedKeywordDao.Properties.primaryKey.eq(relatedKeyword + content.getContentId())).unique();
            if (keyword == null) {
                keyword = new RelatedKeyword();
                keyword.setKeyword(relatedKeyword + content.getContentId());
                keyword.setLanguage(relatedKeyword);
            }
            keyword.setContent(content);
            relatedKeywords.add(keyword);
        }
        return relatedKeywords;
    }
}
