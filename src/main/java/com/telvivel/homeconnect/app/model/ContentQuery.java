/*
 * Builds a raw SQL selection over content rows with greenDAO, then narrows the loaded rows in
 * memory. ContentQueryBuilder collects conditions (account, render type, state, search terms) into
 * WHERE text with positional bind arguments. It also keeps category, keyword and related-keyword
 * lists, which become IN clauses only when build runs. build adds the needed table joins, the
 * validity window and any merged conditions, creates the query through ContentDao.queryRawCreate,
 * and then restores its own argument and separator state so it can be built again. The resulting
 * ContentQuery re-runs that query on each filterContent call and applies the exact per-group and
 * all-keywords checks in Java; builders can also be copied, merged and sent through a Parcel.
 */
package com.telvivel.homeconnect.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.CategoryDao;
import com.telvivel.homeconnect.app.model.dao.CategoryEntity;
import com.telvivel.homeconnect.app.model.dao.Content;
import com.telvivel.homeconnect.app.model.dao.ContentDao;
import com.telvivel.homeconnect.app.model.dao.KeywordDao;
import com.telvivel.homeconnect.app.model.dao.KeywordEntity;
import com.telvivel.homeconnect.app.model.dao.RelatedKeyword;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ListUtils;

import org.greenrobot.greendao.query.Query;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ContentQuery {

    /**
     * This and the next two lists are the builder's own list objects, not copies, so adding
     * filters to that builder after build also changes what this query keeps.
     */
    private final List<List<String>> categoryFilters;
    private final List<String> keywordFilters;
    private final List<List<String>> relatedKeywordFilters;
    /**
     * Each filterContent call runs this query again, so results reflect the database at the time
     * of the call.
     */
    private final Query<Content> contentResults;
    private static final TagLogger log = LoggerKt.getLoggerForClass(ContentQuery.class);

    public List<Content> filterContent() {
        // The SQL only required a row to match any one of the listed category or keyword values;
        // the steps below only remove rows from this list.
        List<Content> contentList = contentResults.list();
        // An empty filter list skips that pass entirely rather than rejecting everything.
        if (categoryFilters.size() > 0) {
            contentList = ListUtils.filterToList(contentList, this::matchesCategories);
        }
        if (keywordFilters.size() > 0) {
            contentList = ListUtils.filterToList(contentList, this::matchesKeywords);
        }
        if (relatedKeywordFilters.size() > 0) {
            contentList = ListUtils.filterToList(contentList, this::matchesRelatedKeywords);
        }
        return contentList;
    }

    // Every filter group must have at least one of its entries among the content's categories.
    private Boolean matchesCategories(Content content){
        List<String> catList = new ArrayList<>();
        List<CategoryEntity> catListOfType = content.getNutrients();
        // Categories are compared by icon name, and they come from getNutrients().
        for(CategoryEntity category : catListOfType){catList.add(category.getIconName());}
        for(List<String> subFilter : categoryFilters) {
            // Example: with filters [[a,b],[c]] and icons {b,c}, the first group misses a, then
            // finds b; the second group finds c, so the result is true. With icons {b} only, the
            // second group reaches its last index without a match, so the result is false.
            int index = 0;
            while (index < subFilter.size()) {
                if(catList.contains(subFilter.get(index))){
                    break;
                }
                // This is reached only after the current entry missed, so being at the last index
                // means no entry of the group matched. An empty group never enters the loop and
                // therefore passes.
                if(index == subFilter.size() - 1){
                    return false;
                }
                index++;
            }

        }
        return true;
    }

    private Boolean matchesKeywords(Content content) {
        List<String> keywordList = new ArrayList<>();
        List<KeywordEntity> keywords = content.getKeywords();
        for (KeywordEntity keyword : keywords) {keywordList.add(keyword.getKeyword());}
        // Every filter keyword must be present. Example: filters [x,y] against content keywords
        // [x] gives false. Duplicate filter entries change nothing.
        if(!keywordList.containsAll(keywordFilters)){
            return false;
        }
        return true;
    }

    // Every filter group must have at least one of its entries among the content's related keywords.
    private Boolean matchesRelatedKeywords(Content content) {
        List<String> relatedKeywordList = new ArrayList<>();
        // Related keyword strings are taken from getImages().
        List<RelatedKeyword> relatedKeywords = content.getImages();
        for (RelatedKeyword keyword : relatedKeywords) {relatedKeywordList.add(keyword.getKeyword());}
        for(List<String> subFilter : relatedKeywordFilters) {
            int index = 0;
            while (index < subFilter.size()) {
                if(relatedKeywordList.contains(subFilter.get(index))){
                    break;
                }
                if(index == subFilter.size() - 1){
                    return false;
                }
                index++;
            }

        }
        return true;
    }

    /**
     * This constructor is private, so instances are only made by ContentQueryBuilder.build.
     */
    private ContentQuery(Query<Content> contentResults, ContentQueryBuilder queryBuilder) {
        this.contentResults = contentResults;
        this.categoryFilters = queryBuilder.categoryFilters;
        this.keywordFilters = queryBuilder.keywordFilters;
        this.relatedKeywordFilters = queryBuilder.relatedKeywordFilters;

    }

    public static class ContentQueryBuilder implements Parcelable, Cloneable {

        /**
         * Maps a table name to its join SQL. The key check before each put keeps a join from being
         * added twice. Joins added by build remain here for later builds, copies and parcels.
         */
        private HashMap<String, String> tableJoins = new HashMap<>();

        /**
         * Values for the placeholders, in the order their placeholders appear in the final SQL
         * text. build appends to this list temporarily and then trims it back.
         */
        private List<String> bindArgs;

        /**
         * Holds the conditions added by the builder calls, each one preceded by separatorPrefix().
         */
        private StringBuilder whereClause;

        /**
         * Starts as " AND "; mergeFrom replaces it, and the new value then joins every later
         * condition as well.
         */
        private String separator = " AND ";

        /**
         * When true, the next condition gets no separator. It starts true, so the first condition
         * never begins with an operator.
         */
        protected boolean firstInGroup = true;

        /**
         * When set, build keeps only rows whose start is at or before now and whose end is at or
         * after now, measured in epoch seconds.
         */
        private boolean currentOnly = false;


        private ContentQueryBuilder setSeparator(String separator) {
            this.separator = separator;
            return this;
        }

        public ContentQueryBuilder(boolean currentOnly) {
            this.bindArgs = ListUtils.listOf(new String[0]);
            this.whereClause = new StringBuilder();
            this.currentOnly = currentOnly;
        }

        /**
         * The separator goes before the parenthesis. firstInGroup is then set so the first
         * condition inside the group gets no operator.
         */
        private ContentQueryBuilder openGroup() {
            whereClause.append(separatorPrefix()).append("(");
            firstInGroup = true;
            return this;
        }

        /**
         * Clearing firstInGroup makes the next condition after the group start with the separator.
         */
        private ContentQueryBuilder closeGroup() {
            whereClause.append(")");
            firstInGroup = false;
            return this;
        }

        /**
         * Groups only widen the SQL IN list; filterContent never checks them.
         */
        protected List<List<String>> categoryGroups = new ArrayList<>();

        /**
         * Used both in the SQL IN list and, through ContentQuery, by the per-group check in
         * filterContent.
         */
        private List<List<String>> categoryFilters = new ArrayList<>();

        /**
         * Keywords here only enter the SQL IN list, unlike keywordFilters, which must all be
         * present in filterContent.
         */
        protected List<String> keywords = new ArrayList<>();

        protected List<List<String>> relatedKeywordGroups = new ArrayList<>();

        protected List<List<String>> relatedKeywordFilters = new ArrayList<>();

        /**
         * Flat list; filterContent requires all of these keywords, while SQL requires just one of
         * them.
         */
        private List<String> keywordFilters = new ArrayList<>();

        /**
         * Raw condition strings that are ANDed together at build time. Their text is also searched
         * for table names to decide which joins to add.
         */
        private List<String> mergedConditions = new ArrayList<>();

        private List<String> mergedBindArgs = new ArrayList<>();

        /**
         * T is the alias that greenDAO raw queries give to the content table.
         */
        private void appendOrderBy(StringBuilder result, String property, boolean ascending) {
            result.append(" ORDER BY T.").append(property)
                    .append(ascending ? " ASC" : " DESC");
        }

        private void appendConditions(StringBuilder query) {
            // appendJoins has already inserted the joins at the front, so this offset points just
            // past " WHERE " and marks where the conditions begin.
            int conditionsStart = query.length();
            query.append(whereClause);
            String categoryClause = buildCategoryCondition();
            // The prefix comes from the current separator. If the where text is empty and
            // firstInGroup is still true, the category clause follows " WHERE " directly.
            if (categoryClause.length() > 0) {
                query.append(separatorPrefix())
                        .append("(")
                        .append(categoryClause)
                        .append(")");
            }
            String relatedKeywordClause = buildRelatedCondition();
            if (relatedKeywordClause.length() > 0) {
                query.append(separatorPrefix())
                        .append("(")
                        .append(relatedKeywordClause)
                        .append(")");
            }
            if (currentOnly) {
                // Epoch milliseconds divided by 1000, so start and end are compared in seconds.
                String nowTimeStamp = String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000);
                // The preceding conditions are wrapped in parentheses and joined with " AND ",
                // whatever the current separator, so the validity window restricts the whole query.
                if (query.length() > conditionsStart) {
                    query.insert(conditionsStart, "(").append(") AND ");
                }
                // Example: where text A plus category clause B becomes (A AND (B)) AND start <=
                // now AND end >= now. The same timestamp is added to bindArgs once for each
                // comparison.
                query.append(ContentQueries.comparisonClause("T", ContentDao.Properties.start.columnName, "<=",
                        nowTimeStamp, bindArgs));
                query.append(" AND ").append(ContentQueries.comparisonClause("T", ContentDao.Properties.end.columnName, ">=",
                        nowTimeStamp, bindArgs));
            }
            String clause;
            if (ListUtils.isNullOrEmpty(mergedConditions)) {
                clause = "";
            } else {
                clause = ContentQueries.joinWithAnd(mergedConditions);
            }
            if (!clause.isEmpty()) {
                // " AND " is only needed when something already follows " WHERE ".
                query.append(query.length() > conditionsStart ? " AND " : "").append(clause);
                // The merged arguments are added last because the merged clause is last in the
                // text, which keeps arguments aligned with their placeholders.
                bindArgs.addAll(mergedBindArgs);
            }
        }

        private void appendJoins(StringBuilder query) {
            // The category condition also ORs in a keyword IN clause, so the keyword join below
            // covers that case.
            if (categoryGroups.size() + categoryFilters.size() > 0 && !this.tableJoins.containsKey("Category")) {
                this.tableJoins.put("Category", ContentQueries.TABLE_JOINS.get("Category"));
            }
            if ((keywordFilters.size() + keywords.size() > 0 || ListUtils.anyMatch(mergedConditions, condition -> condition.contains("Keyword")))
                    && !this.tableJoins.containsKey("Keyword")) {
                StringBuilder keywordJoin = new StringBuilder();
                ContentQueries.appendKeywordJoin(keywordJoin);
                this.tableJoins.put("Keyword", keywordJoin.toString());
            }
            if ((relatedKeywordGroups.size() + relatedKeywordFilters.size() > 0 || ListUtils.anyMatch(mergedConditions, condition -> condition.contains("Related_Keyword"))) && !this.tableJoins.containsKey("Related_Keyword")) {
                StringBuilder relatedKeywordJoin = new StringBuilder();
                ContentQueries.appendRelatedKeywordJoin(relatedKeywordJoin);
                this.tableJoins.put("Related_Keyword", relatedKeywordJoin.toString());
            }
            if (ListUtils.anyMatch(mergedConditions, condition -> condition.contains("Vib")) && !this.tableJoins.containsKey("Vib")) {
                StringBuilder vibJoin = new StringBuilder();
                ContentQueries.appendContentVibJoin(vibJoin);
                this.tableJoins.put("Vib", vibJoin.toString());
            }
            if (!ListUtils.isNullOrEmpty(mergedConditions)) {
                // Any TABLE_JOINS key whose name appears anywhere in a merged condition's text
                // gets its join added.
                for (String key : ContentQueries.TABLE_JOINS.keySet()) {
                    if (ListUtils.anyMatch(mergedConditions, condition -> condition.contains(key)) && !this.tableJoins.containsKey(key)) {
                        this.tableJoins.put(key, ContentQueries.TABLE_JOINS.get(key));
                    }
                }
            }
            for (String join : this.tableJoins.values()) {
                // Each join is inserted at position 0, so all joins end up before " WHERE ", in
                // reverse order of HashMap iteration. That order is not defined.
                query.insert(0, join);
            }
        }

        private void appendSuffix(StringBuilder query) {
            query.append(ContentQueries.GROUP_BY_CLAUSE);
        }

        private String buildCategoryCondition() {
            StringBuilder clause = new StringBuilder();
            // Groups and filters are flattened into one IN list, so SQL keeps a row that has any
            // listed category. Example: filters [[a,b],[c]] become IN (a,b,c); the per-group rule
            // is applied only by filterContent.
            if (categoryGroups.size() + categoryFilters.size() > 0) {
                List<String> categoryList = new ArrayList<>();
                for (List<String> g : categoryGroups) {
                    categoryList.addAll(g);
                }
                for (List<String> g : categoryFilters) {
                    categoryList.addAll(g);
                }
                clause.append(ContentQueries.inValuesClause("Category", CategoryDao.Properties.IconName.columnName, categoryList, bindArgs));
            }
            if (keywordFilters.size() + keywords.size() > 0) {
                List<String> keywordList_other = new ArrayList<>(keywords);
                keywordList_other.addAll(keywordFilters);
                // A row passes the SQL step if it matches any category or any keyword.
                if (clause.length() > 0) {
                    clause.append(" OR ");
                }
                clause.append(ContentQueries.inValuesClause("Keyword", KeywordDao.Properties._key.columnName, keywordList_other, bindArgs));
            }
            return clause.toString();
        }

        /**
         * Reading the prefix also clears firstInGroup, so each call affects the prefix of the call
         * that follows it.
         */
        private String separatorPrefix() {
            String result = firstInGroup ? "" : separator;
            firstInGroup = false;
            return result;
        }

        /**
         * Related-keyword groups and filters are flattened into one IN list on the Related_Keyword
         * alias, the same way categories are.
         */
        private String buildRelatedCondition() {
            StringBuilder clause = new StringBuilder();
            if (relatedKeywordGroups.size() + relatedKeywordFilters.size() > 0) {
                List<String> relKeywordList = new ArrayList<>();
                for (List<String> g : relatedKeywordGroups) {
                    relKeywordList.addAll(g);
                }
                for (List<String> g : relatedKeywordFilters) {
                    relKeywordList.addAll(g);
                }
                if (clause.length() > 0) {
                    clause.append(" OR ");
                }
                clause.append(ContentQueries.inValuesClause("Related_Keyword", KeywordDao.Properties._key.columnName, relKeywordList, bindArgs));
            }
            return clause.toString();
        }

        protected void mergeFrom(String separator, ContentQueryBuilder other) {
            // The separator stays set on this builder afterward, so later conditions are also
            // joined with it.
            setSeparator(separator);
            // Example: this text A, other text B and separator " OR " produce A OR (B). If this
            // builder's text is empty and firstInGroup is true, the result is (B). An empty other
            // adds no empty parentheses.
            if (!other.whereClause.toString().isEmpty()) {
                openGroup();
                whereClause.append(other.whereClause);
                closeGroup();
            }
            // Other's arguments are appended after this builder's, matching the order of its text
            // inside the group.
            this.bindArgs.addAll(other.bindArgs);
            this.tableJoins.putAll(other.tableJoins);
            // Non-short-circuit OR on booleans: if either builder is limited to current content,
            // the merged builder is too.
            currentOnly = currentOnly | other.currentOnly;
            this.categoryGroups.addAll(other.categoryGroups);
            this.categoryFilters.addAll(other.categoryFilters);
            this.keywords.addAll(other.keywords);
            this.keywordFilters.addAll(other.keywordFilters);
            this.relatedKeywordGroups.addAll(other.relatedKeywordGroups);
            this.relatedKeywordFilters.addAll(other.relatedKeywordFilters);
            // New lists are built here because setMerged may have stored Collections.emptyList(),
            // which rejects addAll.
            List<String> newConditions = new ArrayList<>();
            newConditions.addAll(mergedConditions);
            newConditions.addAll(other.mergedConditions);
            List<String> newBindArgs = new ArrayList<>();
            newBindArgs.addAll(mergedBindArgs);
            newBindArgs.addAll(other.mergedBindArgs);
            setMerged(newConditions, newBindArgs);
        }

        public ContentQueryBuilder searchKeywords(@Nullable List<String> keywords) {
            if (keywords != null && !keywords.isEmpty()) {
                if (!this.tableJoins.containsKey("Search_Keyword")) {
                    this.tableJoins.put("Search_Keyword", ContentQueries.TABLE_JOINS.get("Search_Keyword"));
                }
                // keywordSearchClauses adds its values to bindArgs. All search terms are joined
                // with " AND " and appended as one condition after the usual separator.
                List<String> clauses = ContentQueries.keywordSearchClauses(
                        ListUtils.toTypedArray(keywords, String[].class), bindArgs
                );
                whereClause.append(separatorPrefix()).append(ContentQueries.joinClauses(" AND ", clauses));
            }
            return this;
        }

        /**
         * Mirrors writeLists by reading a count and then that many string lists. A null written as
         * count 0 comes back as an empty list.
         */
        private List<List<String>> readLists(Parcel in) {
            List<List<String>> result = new ArrayList<>();
            int groupSize = in.readInt();

            for (int i = 0; i < groupSize; i++) {
                ArrayList<String> currentGroup = new ArrayList<>();
                in.readStringList(currentGroup);
                result.add(currentGroup);
            }
            return result;
        }

        /**
         * A null argument is replaced by an immutable empty list. A non-null list is stored as
         * given.
         */
        public ContentQueryBuilder setMerged(List<String> mergedQueries, List<String> mergedBindArgs) {
            this.mergedConditions = mergedQueries == null ? Collections.emptyList() : mergedQueries;
            this.mergedBindArgs = mergedBindArgs == null ? Collections.emptyList() : mergedBindArgs;
            return this;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            // super.clone copies the separator, firstInGroup and currentOnly values. Each
            // container is then replaced below so the copy does not hold the same collection
            // objects.
            ContentQueryBuilder newObject = (ContentQueryBuilder) super.clone();
            newObject.tableJoins = (HashMap<String, String>) tableJoins.clone();
            newObject.bindArgs = ListUtils.cloneToList(bindArgs);
            // A new StringBuilder with the same text, so later appends to the copy's where text do
            // not reach the original.
            newObject.whereClause = new StringBuilder(whereClause);
            newObject.categoryGroups = ListUtils.cloneToList(categoryGroups);
            newObject.categoryFilters = ListUtils.cloneToList(categoryFilters);
            newObject.keywords = ListUtils.cloneToList(keywords);
            newObject.keywordFilters = ListUtils.cloneToList(keywordFilters);
            newObject.relatedKeywordGroups = ListUtils.cloneToList(relatedKeywordGroups);
            newObject.relatedKeywordFilters = ListUtils.cloneToList(relatedKeywordFilters);
            newObject.mergedBindArgs = ListUtils.cloneToList(mergedBindArgs);
            newObject.mergedConditions = ListUtils.cloneToList(mergedConditions);
            return newObject;
        }

        @Override
        public boolean equals(Object obj) {
            boolean result = false;
            if (obj instanceof ContentQueryBuilder) {
                ContentQueryBuilder other = (ContentQueryBuilder) obj;
                // StringBuilder does not compare by content, so where text is compared as strings.
                // The & operator evaluates every comparison.
                result = tableJoins.equals(other.tableJoins) &
                        bindArgs.equals(other.bindArgs) &
                        whereClause.toString().equals(other.whereClause.toString()) &
                        separator.equals(other.separator) &
                        (firstInGroup == other.firstInGroup) &
                        (currentOnly == other.currentOnly) &
                        categoryFilters.equals(other.categoryFilters) &
                        keywords.equals(other.keywords) &
                        categoryGroups.equals(other.categoryGroups) &
                        keywordFilters.equals(other.keywordFilters) &
                        relatedKeywordGroups.equals(other.relatedKeywordGroups) &
                        relatedKeywordFilters.equals(other.relatedKeywordFilters) &
                        mergedConditions.equals(other.mergedConditions) &
                        mergedBindArgs.equals(other.mergedBindArgs);
            }
            return result;
        }

        /**
         * A null account adds nothing. Otherwise the accountPk column is compared with the
         * account's oauth key.
         */
        public ContentQueryBuilder whereAccount(@Nullable Account account) {
            if (account != null) {
                whereClause.append(separatorPrefix()).append(
                        ContentQueries.equalsClause("T", ContentDao.Properties.accountPk.columnName, bindArgs, account.getOauthKey()));
            }
            return this;
        }

        public ContentQueryBuilder addCategoryGroup(@Nullable List<String> categories) {
            if (categories != null && !categories.isEmpty()) {
                categoryGroups.add(categories);
            }
            return this;
        }

        public ContentQueryBuilder addKeywords(@Nullable List<String> keywords) {
            if (keywords != null && !keywords.isEmpty()) {
                this.keywords.addAll(keywords);
            }
            return this;
        }

        public ContentQueryBuilder addRelatedKeywordGroup(@Nullable List<String> keywords) {
            if (keywords != null && !keywords.isEmpty()) {
                relatedKeywordGroups.add(keywords);
            }
            return this;
        }

        public ContentQueryBuilder addCategoryFilter(@Nullable List<String> categories) {
            if (categories != null && !categories.isEmpty()) {
                categoryFilters.add(categories);
            }
            return this;
        }

        public ContentQueryBuilder addKeywordFilters(@Nullable List<String> keywords) {
            if (keywords != null && !keywords.isEmpty()) {
                keywordFilters.addAll(keywords);
            }
            return this;
        }

        public ContentQueryBuilder addRelatedKeywordFilters(@Nullable List<String> keywords) {
            if (keywords != null && !keywords.isEmpty()) {
                relatedKeywordFilters.add(keywords);
            }
            return this;
        }

        /**
         * build reads the builder's state and adds joins to tableJoins, but otherwise returns the
         * builder to the state it was in before the call.
         */
        public ContentQuery build(@NonNull ContentDao contentDao) {
            // The current argument count is remembered so that the arguments build appends can be
            // dropped afterward.
            int builtArgCount = bindArgs.size();
            boolean wasFirstInGroup = firstInGroup;
            StringBuilder query = new StringBuilder(" WHERE ");
            // Joins are added before the conditions so that appendConditions measures its start
            // offset after the inserted join text.
            appendJoins(query);
            appendConditions(query);
            appendSuffix(query);
            appendOrderBy(query, ContentDao.Properties.identifier.columnName, true);
            Query<Content> contentResults = contentDao
                    .queryRawCreate(query.toString(), bindArgs.toArray(new String[bindArgs.size()]));
            // Example: with 2 arguments from builder calls, build adds 3 more; after the query is
            // created the list is cut back to 2, so a second build binds the same values.
            bindArgs.subList(builtArgCount, bindArgs.size()).clear();
            // separatorPrefix() inside appendConditions clears firstInGroup, so it is restored
            // here to keep later appends unaffected.
            firstInGroup = wasFirstInGroup;
            return new ContentQuery(contentResults, this);
        }

        public ContentQueryBuilder filterByField(@Nullable List<String> field) {
            // Null or empty input adds nothing. Otherwise the renderAs column must equal one of
            // the given values.
            if (field != null && !field.isEmpty()) {
                whereClause.append(separatorPrefix()).append(
                        ContentQueries.inValuesClause("T", ContentDao.Properties.renderAs.columnName, field, bindArgs));
            }
            return this;
        }

        @Nullable
        public <T extends ContentQueryBuilder> T copy() {
            // Returns null, with a debug log, if cloning throws. The cast to T is unchecked.
            T result = null;
            try {
                result = (T) this.clone();
            } catch (CloneNotSupportedException e) {
                log.debug("Exception during copying QueryBuilder: %s", e.getMessage());
            }
            return result;
        }

        /**
         * Merge two QueryBuilder together. Clone of this object will be performed, and a new object with the merging
         * results will be returned. It is the responsibility of the caller to handle this new object.
         *
         * @param separator the logical operator between two sets of content
         * @param other     The other QueryBuilder that will be merged with this one.
         * @return The new QueryBuilder carrying combined statements.
         */
        @Nullable
        public <T extends ContentQueryBuilder> T merge(String separator, T other) {
            // mergeFrom runs on the copy, so this builder is left unchanged and other is only
            // read.
            T result = null;
            try {
                result = (T) this.clone();
                result.mergeFrom(separator, other);
            } catch (CloneNotSupportedException e) {
                log.debug("Exception during merging QueryBuilders: %s", e.getMessage());
            }
            return result;
        }

        public ContentQueryBuilder whereTrue() {
            // Requires the state column to equal "1".
            whereClause.append(separatorPrefix()).append(
                    ContentQueries.inSingleClause("T", ContentDao.Properties.state.columnName, "1", bindArgs));
            return this;
        }


        @Override
        public int describeContents() {
            // Zero means the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must match the read order in the Parcel constructor exactly.
            dest.writeMap(tableJoins);
            dest.writeStringList(bindArgs);
            dest.writeString(whereClause.toString());
            dest.writeString(separator);
            // The two flags are packed into one array and read back by index 0 and 1.
            dest.writeBooleanArray(new boolean[]{firstInGroup, currentOnly});
            writeLists(categoryGroups, dest);
            writeLists(categoryFilters, dest);
            dest.writeStringList(keywords);
            dest.writeStringList(keywordFilters);
            writeLists(relatedKeywordGroups, dest);
            writeLists(relatedKeywordFilters, dest);
            dest.writeStringList(mergedConditions);
            dest.writeStringList(mergedBindArgs);
        }

        public ContentQueryBuilder(Parcel in) {
            // Reads back the fields in the same order writeToParcel wrote them.
            this.tableJoins = in.readHashMap(HashMap.class.getClassLoader());
            bindArgs = ListUtils.listOf(new String[0]);
            in.readStringList(bindArgs);
            whereClause = new StringBuilder(in.readString());
            separator = in.readString();
            boolean[] booleans = new boolean[2];
            in.readBooleanArray(booleans);
            firstInGroup = booleans[0];
            currentOnly = booleans[1];
            categoryGroups = readLists(in);
            categoryFilters = readLists(in);
            keywords = new ArrayList<>();
            in.readStringList(keywords);
            keywordFilters = new ArrayList<>();
            in.readStringList(keywordFilters);
            relatedKeywordGroups = readLists(in);
            relatedKeywordFilters = readLists(in);
            mergedConditions = new ArrayList<>();
            in.readStringList(mergedConditions);
            mergedBindArgs = new ArrayList<>();
            in.readStringList(mergedBindArgs);
        }

        private void writeLists(@Nullable List<List<String>> groups, Parcel dest) {
            // A null group list is written as count 0, which readLists turns into an empty list.
            dest.writeInt(groups != null ? groups.size() : 0);
            if (groups != null) {
                for (List<String> group : groups) {
                    dest.writeStringList(group);
                }
            }
        }

        /**
         * Android's Parcelable mechanism uses this to rebuild builders with the Parcel
         * constructor.
         */
        public static final Creator<ContentQueryBuilder> CREATOR = new Creator<ContentQueryBuilder>() {
            @Override
            public ContentQueryBuilder createFromParcel(Parcel in) {
                return new ContentQueryBuilder(in);
            }

            @Override
            public ContentQueryBuilder[] newArray(int size) {
                return new ContentQueryBuilder[size];
            }
        };
    }
}
