/*
 * Maps a recipe's JSON step list onto RecipeStep entities keyed by position. Each step is found or
 * created and inserted at once, then gets its text, position and recipe, plus an optional
 * alternative setting that is saved immediately. Its program instructions are mapped and compared
 * with the stored ones. Instructions and each step's changed flag are queued in two lists. After
 * the loop, saveSettings writes all instructions in one transaction and applyStepStates notifies
 * or flushes each step.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import androidx.core.util.Pair;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.AlternativeSetting;
import com.telvivel.homeconnect.app.model.dao.ProgramInstruction;
import com.telvivel.homeconnect.app.model.dao.RecipeEntity;
import com.telvivel.homeconnect.app.model.dao.RecipeStep;
import com.telvivel.homeconnect.app.model.dao.RecipeStepDao;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.DaoException;

public class RecipeStepListMapper extends BaseMapper<List<RecipeStep>, RecipeEntity> {

    private static final String KEY_TEXT = "text";
    private static final String KEY_SETTINGS = "settings";
    private static final String KEY_ALTERNATIVE_SETTING = "alternative_setting";

    /**
     * Instructions of all steps, written together after the loop.
     */
    private List<ProgramInstruction> pendingSettings = ListUtils.listOf();
    /**
     * Each step paired with whether its instructions changed; these pairs are applied only after
     * saveSettings.
     */
    private final List<Pair<RecipeStep, Boolean>> pendingStepStates = ListUtils.listOf();

    public RecipeStepListMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    private RecipeStep findStep(String primaryKey) {
        return daoSession.getRecipeStepDao().queryBuilder().where(RecipeStepDao.Properties.primaryKey.eq(primaryKey)).unique();
    }

    /**
     * A new step is inserted right away, so its row exists before the alternative setting and the
     * instructions refer to it.
     */
    private RecipeStep findOrCreateStep(String primaryKey, RecipeEntity recipe) {
        RecipeStep step = findStep(primaryKey);
        if (step == null) {
            step = new RecipeStep(primaryKey);
            step.setRecipeId(recipe.getRecipeId());
            daoSession.getRecipeStepDao().insertOrReplace(step);
        }
        return step;
    }

    /**
     * Must run after saveSettings, so that resolveRelations and the notify or flush happen once
     * the instructions are stored.
     */
    private void applyStepStates() {
        for(Pair<RecipeStep, Boolean> state : pendingStepStates) {
            RecipeStep step = state.first;
            Boolean changed = state.second;

            step.resolveRelations();
            if(changed) {
                step.notifyChanged();
            } else {
                step.flushChanges();
            }
        }
    }

    private void saveSettings() {
        if (!pendingSettings.isEmpty()) {
            daoSession.getProgramInstructionDao().insertOrReplaceInTx(pendingSettings);
        }
    }

    @Override public List<RecipeStep> map(Object jsonObject, RecipeEntity recipe) {
        //noinspection unchecked
        List<Map<String, Object>> jsonList = (List<Map<String, Object>>) jsonObject;
        List<RecipeStep> steps = ListUtils.listOf();
        // The position is the index in the JSON list and is part of the key, e.g. the third step
        // of recipe "r1" uses makeKey(2, "r1"), so rows are reused by position.
        int position = 0;
        for(Map<String, Object> stepData : jsonList) {
            // construct primary key
            String primaryKey = RecipeStep.makeKey(position, recipe.getRecipeId());
            // find or create
            RecipeStep step = findOrCreateStep(primaryKey, recipe);
            // map
            step.setText((String) stepData.get(KEY_TEXT));
            step.setPosition(position);
            step.setRecipe(recipe);

            AlternativeSetting alternativeSetting = null;
            Object jsonSetting = stepData.get(KEY_ALTERNATIVE_SETTING);

            // Without "alternative_setting" the step gets null, which detaches any earlier
            // setting.
            if (jsonSetting != null) {

                alternativeSetting = new AlternativeSettingMapper(databaseManager).map(jsonSetting, step);
                daoSession.getAlternativeSettingDao().insertOrReplace(alternativeSetting);

            }

            step.setAlternativeSetting(alternativeSetting);

            boolean changed = false;
            List<Map<String, Object>> jsonSettings = (List<Map<String, Object>>) stepData.get(KEY_SETTINGS);
            // A missing or empty settings list leaves changed false, even if the step had
            // instructions before.
            if(jsonSettings != null && !jsonSettings.isEmpty()) {
                List<ProgramInstruction> settings = new ProgramInstructionMapper(databaseManager).map(
                        jsonSettings, step);

                List<ProgramInstruction> oldSettings;
                // If reading the stored instructions throws DaoException, the old list is empty,
                // so any new instruction counts as a change.
                try {
                    oldSettings = step.getProgramInstructions();
                } catch (DaoException ignore) {
                    oldSettings = ListUtils.listOf();
                }
                changed = hasChanged(oldSettings, settings);
                pendingSettings.addAll(settings);
            }
            pendingStepStates.add(new Pair<>(step, changed));
            steps.add(step);
            position++;
        }
        saveSettings();
        applyStepStates();
        return steps;
    }
}
