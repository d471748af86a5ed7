/*
 * Maps media files, each a source and a type, between domain and view-model form, singly or as
 * lists. AudioMapper calls the list methods for each track's files.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.mapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.brivarix.feed_sdk.domain.offer.model.File;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.FileViewModel;

public class FileMapper {

    /**
     * Returns null for null, so missing files stay missing instead of becoming empty objects.
     */
    public static FileViewModel toViewModel(File file){
        FileViewModel fileViewModel = null;
        if(file!=null){
            fileViewModel = new FileViewModel();
            fileViewModel.setSrc(file.getSrc());
            fileViewModel.setType(file.getType());
        }
        return fileViewModel;
    }

    public static File toDomain(FileViewModel fileViewModel){
        File file = null;
        if(fileViewModel!=null){
            file =  new File();
            file.setSrc(fileViewModel.getSrc());
            file.setType(fileViewModel.getType());
        }
        return file;
    }

    /**
     * Null or empty input returns the immutable Collections.emptyList(). Otherwise the result has
     * one entry per file in order, so [f, null] gives [view model of f, null].
     */
    public static List<FileViewModel> toViewModels(List<File> files){
        List<FileViewModel> fileViewModels;
        if(files!=null && !files.isEmpty()){
            fileViewModels = new ArrayList<>();
            for(File file : files){
                fileViewModels.add(toViewModel(file));
            }
        }
        else{
            fileViewModels = Collections.emptyList();
        }
        return fileViewModels;
    }

    /**
     * Runs in the reverse direction with the same null, empty and ordering rules.
     */
    public static List<File> toDomains(List<FileViewModel> fileViewModels){
        List<File> files;
        if(fileViewModels!=null && !fileViewModels.isEmpty()){
            files = new ArrayList<>();
            for(FileViewModel fileViewModel : fileViewModels){
                files.add(toDomain(fileViewModel));
            }
        }
        else{
            files = Collections.emptyList();
        }
        return files;
    }
}
