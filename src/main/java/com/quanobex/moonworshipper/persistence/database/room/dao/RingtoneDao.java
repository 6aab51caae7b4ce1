/*
 * Declares how RingtoneFile rows are listed, inserted, deleted and looked up by their stored uri
 * string; RingtoneDaoImpl implements it.
 */
package com.quanobex.moonworshipper.persistence.database.room.dao;

import com.quanobex.moonworshipper.persistence.database.room.entity.RingtoneFile;

import java.util.List;

public interface RingtoneDao {

    List<RingtoneFile> getAllRingtones();

    void insert(RingtoneFile ringtones);

    RingtoneFile findByUri(String uri);

    void delete(RingtoneFile ringtoneFile);
}
