/*
 * Maps domain File objects, one at a time or as a list, to FileEntity objects by copying src and
 * type. AudioMapper uses it for each audio's files.
 */
package ru.brivarix.feed_sdk.data.offer.mapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.brivarix.feed_sdk.data.offer.entity.FileEntity;
import ru.brivarix.feed_sdk.domain.offer.model.File;

public class FileMapper {

    public static FileEntity toFileEntity(File file) {
        if (file == null) return null;

        FileEntity fileEntity = new FileEntity();
        fileEntity.setSrc(file.getSrc());
        fileEntity.setType(file.getType());

        return fileEntity;
    }

    public static List<FileEntity> toFileEntities(List<File> files) {
        // Null and empty input return the immutable Collections.emptyList(), so the result is
        // never null but cannot be modified.
        return files == null || files.isEmpty() ? Collections.emptyList() : getFileEntities(files);
    }

    private static List<FileEntity> getFileEntities(List<File> files) {
        List<FileEntity> fileEntities = new ArrayList<>();

        for (File file : files) {
            fileEntities.add(toFileEntity(file));
        }

        return  fileEntities;
    }
}
