/*
 * Room access to the CacheMapper table, where rows are matched by their type value; insert and
 * update replace any conflicting row rather than failing.
 */
package midavel.android.amstory.room.dao;

import midavel.android.amstory.room.entity.CacheMapper;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

/**
 * cache mapper tb.
 * 数据缓存映射表
 */
@Dao
public interface CacheMapperDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CacheMapper mCacheMapper);

    @Delete
    void delete(CacheMapper mCacheMapper);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(CacheMapper mCacheMapper);

    /**
     * Returns at most one row, or null when no row has this type.
     */
    @Query("SELECT * FROM CacheMapper WHERE type = :type")
    CacheMapper getCacheMapperByType(int type);
}
