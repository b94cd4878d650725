/*
 * Builds the join entities that link one Content to its keyword strings. map removes duplicates
 * from the incoming list through a HashSet. For each keyword it makes sure a KeywordEntity row
 * exists, then finds the ContentKeyword join row by content and keyword, or builds a new one. Only
 * keyword rows are inserted here; new join rows are returned unsaved.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Content;
import com.telvivel.homeconnect.app.model.dao.ContentKeyword;
import com.telvivel.homeconnect.app.model.dao.ContentKeywordDao;
import com.telvivel.homeconnect.app.model.dao.KeywordEntity;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.AbstractDao;

public class ContentKeywordMapper extends BaseMapper<List<ContentKeyword>, Content> {

    public ContentKeywordMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    /**
     * Inserts a KeywordEntity only for a keyword that is not stored yet; existing rows are left
     * untouched.
     */
    private void ensureKeywordEntry(String keyword) {
        AbstractDao<KeywordEntity, String> dao = daoSession.getKeywordDao();
        KeywordEntity keywordEntity = dao.load(keyword);
        if(keywordEntity == null) {
            keywordEntity = new KeywordEntity();
            keywordEntity.setKeyword(keyword);
            dao.insert(keywordEntity);
        }
    }


    private ContentKeyword findOrCreateKeyword(String contentId, String keyword) {
        // make sure the keyword itself is stored
        ensureKeywordEntry(keyword);

        // unique() returns null when no join row matches both the content and the keyword.
        ContentKeyword contentKeyword = daoSession.getContentKeywordDao().queryBuilder()
                .where(ContentKeywordDao.Properties.contentPk.eq(contentId),
                        ContentKeywordDao.Properties.keywordPk.eq(keyword)).unique();

        if (contentKeyword == null) {
            contentKeyword = new ContentKeyword();
            contentKeyword.setKeywordId(keyword);
            contentKeyword.setContentId(contentId);
        }

        return contentKeyword;
    }


    @Override
    public List<ContentKeyword> map(Object jsonData, Content content0) {
        // Duplicates collapse into one entry, e.g. ["egg","egg","fish"] yields two join rows, and
        // the HashSet leaves the result order unspecified.
        Set<String> keywords = new HashSet<>((List<String>)jsonData);
        List<ContentKeyword> contentKeywords = ListUtils.listOf();
        String contentId = content0.getContentId();
        for (String keyword : keywords) {
            contentKeywords.add(findOrCreateKeyword(contentId, keyword));
        }
        return contentKeywords;
    }
}
