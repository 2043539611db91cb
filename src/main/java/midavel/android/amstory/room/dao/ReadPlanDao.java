/*
 * Room access to the ReadingPlan table: insert replaces any row with the same key, delete removes
 * by entity, and queries fetch all plans or one by id.
 */
package midavel.android.amstory.room.dao;

import midavel.android.amstory.net.readPlan.bean.ReadingPlan;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * read plan tb.
 */
@Dao
public interface ReadPlanDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ReadingPlan readingPlan);

    @Delete
    void delete(ReadingPlan readingPlan);

    @Query("SELECT * FROM ReadingPlan")
    List<ReadingPlan>getAll();

    /**
     * Null when no plan has this id.
     */
    @Query("SELECT * FROM ReadingPlan WHERE id = :id")
    ReadingPlan getReadingPlanById(int id);
}
