/*
 * Runs DBFlow queries over the chord table and the favorites table for searching, browsing and
 * favorites. Name search splits free text into a root and a type and ranks the hits in memory. The
 * browse queries filter by root, type, code or subset flag and sort by id, and browsing by root or
 * type also depends on the stored group setting. Adding or removing a favorite posts a
 * FavoritesUpdate on the default EventBus once the row is saved or deleted.
 */
package com.valretro.allchodrs.dao;

import android.util.Log;

import com.valretro.allchodrs.model.ChordEntity;
import com.valretro.allchodrs.model.ChordEntity_Table;
import com.valretro.allchodrs.model.FavChord;
import com.valretro.allchodrs.model.FavChord_Table;
import com.valretro.allchodrs.model.events.FavoritesUpdate;
import com.valretro.allchodrs.util.Constants;
import com.valretro.allchodrs.util.StorageUtils;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class ChordDao {

    public List<ChordEntity> searchByName(final String search) {
        // Null or blank input returns an empty list without querying.
        if (search == null || search.trim().isEmpty()) return new ArrayList<>();
        // Spaces are dropped, so "C# m7" becomes "c#m7" and parses as root "c#" and type "m7".
        final String searchExp = search.toLowerCase().replace(" ", "");
        Pattern pattern = Pattern.compile("^([abcdefgh]#?)?(\\S+)?", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(searchExp);
        if (matcher.find()) {
            // Any leading letter from a to h is read as a root, so "dim" gives root "d" and type
            // "im"; the OR clause below still finds types containing "dim".
            String root = matcher.group(1);
            String type = matcher.group(2);
            // Hits whose name starts with the search text sort first. Otherwise, and between two
            // such hits, the id difference decides, so two entities with the same id count as one
            // element and only one is kept.
            Set<ChordEntity> orderedResult = new TreeSet<>(new Comparator<ChordEntity>() {
                @Override
                public int compare(ChordEntity lhs, ChordEntity rhs) {
                    boolean lhsStarts = lhs.getName().toLowerCase().startsWith(searchExp.toLowerCase());
                    boolean rhsStarts = rhs.getName().toLowerCase().startsWith(searchExp.toLowerCase());
                    if (lhsStarts && !rhsStarts) return -1;
                    if (!lhsStarts && rhsStarts) return 1;
                    else return (int) (lhs.getId() - rhs.getId());
                }
            });
            OperatorGroup operatorGroup = OperatorGroup.clause();
            operatorGroup.and(ChordEntity_Table.alternative.is(1));
            if (root != null) {
                // An "h" root is searched as "b": "h7" matches roots like "b%" with types
                // containing "7", and the OR clause then looks for types containing "b7".
                root = root.replace("h", "b");
                operatorGroup.and(ChordEntity_Table.root.like(root + '%'));
            }
            if (type != null) operatorGroup.and(ChordEntity_Table.type.like('%' + type + '%'));
            // This also matches the whole input inside the type column; a missing part adds nothing.
            operatorGroup.or(ChordEntity_Table.type.like('%' + (root == null ? "" : root)
                    + (type == null ? "" : type) + '%'));
            // Grouping by root and type keeps one row per root and type pair. The id order is then
            // replaced by the comparator's ranking once the rows enter the tree set.
            Where query = new Select().distinct()
                    .from(ChordEntity.class).where(operatorGroup)
                    .groupBy(ChordEntity_Table.root, ChordEntity_Table.type)
                    .orderBy(ChordEntity_Table.id, true);
            orderedResult.addAll(query.queryList());
            Log.d("dao", "Search query: " + query.getQuery());
            return new ArrayList<>(orderedResult);
        }
        return new ArrayList<>();
    }

    public List<ChordEntity> findAllByRoot(String root) {
        // One is added to the stored group setting, and only rows whose group is at most that
        // value pass, so a stored 0 admits groups up to 1.
        final int group = StorageUtils.loadIntPref(Constants.SETTING_GROUP) + 1;
        return new Select().from(ChordEntity.class)
                .where(ChordEntity_Table.root.eq(root))
                .and(ChordEntity_Table.alternative.is(1))
                .and(ChordEntity_Table.subset.is(false))
                .and(ChordEntity_Table.group.lessThanOrEq(group))
                .orderBy(ChordEntity_Table.id, true)
                .queryList();
    }

    public List<ChordEntity> findAllByRootAndType(String root, String type) {
        // Unlike the root-only browse, this neither requires alternative 1 nor reads the group
        // setting.
        return new Select().from(ChordEntity.class)
                .where(ChordEntity_Table.root.eq(root))
                .and(ChordEntity_Table.type.is(type))
                .and(ChordEntity_Table.subset.is(false))
                .orderBy(ChordEntity_Table.id, true)
                .queryList();
    }

    public List<ChordEntity> findAllByCode(String code) {
        Log.d("dao", "searching for code: " + code);
        // Grouping by name returns one row per chord name that shares the code.
        return new Select().from(ChordEntity.class)
                .where(ChordEntity_Table.code.eq(code))
                .orderBy(ChordEntity_Table.id, true)
                .groupBy(ChordEntity_Table.name)
                .queryList();
    }

    public List<ChordEntity> findAllByType(String type) {
        Where query = new Select().from(ChordEntity.class)
                .where(ChordEntity_Table.type.is(type))
                .and(ChordEntity_Table.alternative.is(1))
                .and(ChordEntity_Table.subset.is(false));
        // With the group setting at 0, roots ending in "#" are left out.
        if (StorageUtils.loadIntPref(Constants.SETTING_GROUP) == 0) {
            query.and(ChordEntity_Table.root.notLike("%#"));
        }
        return query.orderBy(ChordEntity_Table.id, true)
                .queryList();
    }

    public List<ChordEntity> findAllSubsets(ChordEntity chord) {
        // Subsets are matched to the chord by name and alternative, not by id.
        Where<ChordEntity> query = new Select().from(ChordEntity.class)
                .where(ChordEntity_Table.name.is(chord.getName()))
                .and(ChordEntity_Table.alternative.is(chord.getAlternative()))
                .and(ChordEntity_Table.subset.is(true))
                .orderBy(ChordEntity_Table.id, true);
        Log.d("dao", "Subsets query: "+query.getQuery());
        return query.queryList();
    }

    public List<ChordEntity> getAllFavs() {
        // Selecting only chord properties keeps the result mapped to chord columns, and the inner
        // join keeps only chords that have a favorite row.
        Where<ChordEntity> query = new Select(Property.allProperty(ChordEntity.class)).from(ChordEntity.class)
                .innerJoin(FavChord.class).on(FavChord_Table.chordId_id.is(ChordEntity_Table.id.withTable()))
                .orderBy(ChordEntity_Table.id.withTable(), true);
        Log.d("dao", "Favs query: " + query.getQuery());
        return query.queryList();
    }

    public void addToFavs(ChordEntity chord) {
        // Returning early here avoids a second favorite row for the chord and posts no event for a
        // repeat.
        if (isInFavs(chord)) return;
        FavChord fav = new FavChord();
        fav.setChordId(chord);
        Log.d("dao", "Adding to favs: " + chord.toString());
        fav.save();
        EventBus.getDefault().post(new FavoritesUpdate(chord, FavoritesUpdate.ACTION_ADD));
    }

    public void removeFromFavs(ChordEntity chord) {
        try {
            // Any NullPointerException during the lookup or the delete, such as when no favorite
            // row matches, is caught, so nothing is deleted and no removal event is posted.
            FavChord favChord = new Select().from(FavChord.class)
                    .where(FavChord_Table.chordId_id.eq(chord.getId()))
                    .querySingle();
            favChord.delete();
            EventBus.getDefault().post(new FavoritesUpdate(chord, FavoritesUpdate.ACTION_REMOVE));
        } catch (NullPointerException e) {
            //swallow
        }
    }

    public boolean isInFavs(ChordEntity chord) {
        // True when at least one favorite row refers to the chord's id.
        return !new Select().from(FavChord.class)
                .where(FavChord_Table.chordId_id.eq(chord.getId()))
                .queryList().isEmpty();
    }
}
