/*
 * Stores the ordered instructions of one recipe step along with their vib join rows. parse keys
 * each instruction by its position and the step's instructions key, loads or inserts it, and
 * copies its note, appliance, requirement and command fields. It resolves one join row per
 * restricted vib id, making sure a Vibration row exists for each id. Old and new join rows are
 * compared per instruction and the result is queued. After the loop all join rows are written in
 * one transaction, and only then is each queued instruction reset and notified or flushed.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import androidx.core.util.Pair;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.ProgramInstructionDao;
import com.telvivel.homeconnect.app.model.dao.ProgramInstructionVib;
import com.telvivel.homeconnect.app.model.dao.ProgramInstructionVibDao;
import com.telvivel.homeconnect.app.model.dao.ProgramInstruction;
import com.telvivel.homeconnect.app.model.dao.RecipeStep;
import com.telvivel.homeconnect.app.model.dao.Vibration;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class ProgramInstructionMapper extends BaseMapper<List<ProgramInstruction>, RecipeStep> {

  private static final String DURATION_NOTE_KEY = "duration_note";
  private static final String ADDITIONAL_NOTE_KEY = "additional_note";
  private static final String RESTRICTED_TO_VIBS_KEY = "restricted_to_vibs";
  private static final String TARGET_APPLIANCE_KEY = "target_appliance";
  private static final String HC_REQUIREMENTS_KEY = "hc_requirements";
  private static final String HC_COMMAND_STRING_KEY = "hc_command_string";

  /**
   * Join rows from every instruction of a call, saved together by saveVibs; as instance state it
   * also keeps rows from earlier calls on the same mapper.
   */
  private final List<ProgramInstructionVib> vibs = ListUtils.listOf();
  /**
   * Each instruction paired with whether its join rows changed, consumed by applyPendingStates
   * once the rows are saved.
   */
  private final List<Pair<ProgramInstruction, Boolean>> pendingStates = ListUtils.listOf();

  public ProgramInstructionMapper(DatabaseManager databaseManager) {
    super(databaseManager);
  }

  // makes sure that a vib entry exists for the given id
  private void ensureTag(final String unitId) {
    // Loads through the raw DAO by key and inserts a bare Vibration only when none is stored, so
    // each join row built later has a stored vib to refer to.
    AbstractDao vibro = daoSession.getVibDao();
    Vibration vibration = (Vibration) vibro.load(unitId);
    if (vibration == null) {
      vibration = new Vibration();
      vibration.setKey(unitId);
      vibro.insert(vibration);
    }
  }

  /**
   * unique() returns null for no match and throws DaoException for several.
   */
  private ProgramInstruction findInstruction(final String primaryKey) {
    return daoSession.getProgramInstructionDao()
      .queryBuilder()
      .where(ProgramInstructionDao.Properties.primaryKey.eq(primaryKey))
      .unique();
  }

  private ProgramInstruction findOrCreateInstruction(final String instructionId, final RecipeStep program) {
    ProgramInstruction instruction = findInstruction(instructionId);
    if (instruction == null) {
      instruction = new ProgramInstruction(instructionId);
      instruction.setProgramId(program.getProgramInstructionsKey());
      // A new instruction is inserted at once, before parse sets any of its fields.
      daoSession.getProgramInstructionDao().insert(instruction);
    }
    return instruction;
  }

  /**
   * Must run after saveVibs: each instruction's parameters are reset only once the new join rows
   * are written, then the instruction is notified when its rows changed and flushed otherwise.
   */
  private void applyPendingStates() {
    for (Pair<ProgramInstruction, Boolean> stateEntry : pendingStates) {
      final ProgramInstruction instruction = stateEntry.first;
      instruction.resetParameters();
      final Boolean changed = stateEntry.second;
      if (changed) {
        instruction.notifyChanged();
      } else {
        instruction.flushChanges();
      }
    }
  }

  private boolean hasChangedVibs(final ProgramInstruction instruction) {
    boolean changed = hasChanged(instruction.getParameters(), vibs);
    instruction.resetParameters();
    return changed;
  }

  private ProgramInstructionVib findOrCreateVib(final String instructionId, final String unitId) {
    // Make sure that the vib exists
    ensureTag(unitId);

    // Matches on both the instruction key and the vib id; a new join row is not saved here but
    // later through saveVibs.
    ProgramInstructionVib vib = daoSession.getProgramInstructionVibDao()
      .queryBuilder()
      .where(ProgramInstructionVibDao.Properties.programInstructionPK.eq(instructionId), ProgramInstructionVibDao.Properties.vibPK.eq(unitId))
      .unique();
    if (vib == null) {
      vib = new ProgramInstructionVib();
      vib.setUnitId(unitId);
      vib.setProgramId(instructionId);
    }

    return vib;
  }

  private List<ProgramInstructionVib> resolveVibs(final String instructionId, final List<String> unitIds) {
    final List<ProgramInstructionVib> resolvedVibs = ListUtils.listOf();
    // A null id list gives an empty result, so an instruction without restricted_to_vibs has no
    // join rows; ids ["u1", "u2"] give two.
    if (unitIds != null) {
      for (String unitId : unitIds) {
        resolvedVibs.add(findOrCreateVib(instructionId, unitId));
      }
    }

    return resolvedVibs;
  }

  private void saveVibs() {
    if (!vibs.isEmpty()) {
      daoSession.getProgramInstructionVibDao().insertOrReplaceInTx(vibs);
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public List<ProgramInstruction> parse(final Object instructions,
                                         final RecipeStep program) {

    final List<ProgramInstruction> parsedInstructions = ListUtils.listOf();

    // order is both the sequence and part of the key, so instructions are matched to stored rows
    // by position: the third entry is always order 2.
    int order = 0;

    boolean notify;

    for (Map<String, Object> instruction : (List<Map<String, Object>>) instructions) {

      String instructionId = ProgramInstruction.buildPrimaryKey(order, program.getProgramInstructionsKey());
      final ProgramInstruction programInstruction = findOrCreateInstruction(instructionId, program);
      programInstruction.setSequence(order);
      programInstruction.setGroup((String) instruction.get(DURATION_NOTE_KEY));
      programInstruction.setAlias((String) instruction.get(ADDITIONAL_NOTE_KEY));
      programInstruction.setValueType((String) instruction.get(TARGET_APPLIANCE_KEY));
      programInstruction.setCategory((String) instruction.get(HC_REQUIREMENTS_KEY));
      programInstruction.setDefaultValue((String) instruction.get(HC_COMMAND_STRING_KEY));


      // Overrides the value set above; a missing target_appliance becomes "Oven".
      String targetAppliance = (String) instruction.get(TARGET_APPLIANCE_KEY);
      if (targetAppliance != null) {
        programInstruction.setValueType(targetAppliance);
      } else {
        programInstruction.setValueType("Oven");
      }

      programInstruction.setProgram(program);

      final List<ProgramInstructionVib> resolvedVibros = resolveVibs(instructionId,
        (List<String>) instruction.get(RESTRICTED_TO_VIBS_KEY));

      List<ProgramInstructionVib> oldVibros;
      try {
        // A DaoException while resolving the stored rows counts as having none, so every resolved
        // row then compares against an empty list.
        oldVibros = programInstruction.getParameters();
      } catch (DaoException ex) {
        oldVibros = ListUtils.listOf();
      }

      notify = hasChanged(oldVibros, resolvedVibros);

      // The change is not applied yet; it waits until the join rows are saved.
      pendingStates.add(new Pair<>(programInstruction, notify));

      parsedInstructions.add(programInstruction);

      vibs.addAll(resolvedVibros);

      order++;
    }

    // Order matters: the join rows are written before applyPendingStates resets and flushes the
    // instructions.
    saveVibs();
    applyPendingStates();

    return parsedInstructions;
  }
}
