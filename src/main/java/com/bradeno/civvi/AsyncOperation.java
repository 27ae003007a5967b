package com.bradeno.civvi;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;

/**
 * CopyDemoSavesToPublicLocation's tree walker: copies the tree under source to the same relative
 * places under target, creating directories and replacing files that are already there.
 */
final class AsyncOperation extends SimpleFileVisitor<Path> {
    private final Path source;
    private final Path target;

    AsyncOperation(Path source, Path target) {
        this.source = source;
        this.target = target;
    }

    private Path targetOf(Path path) {
        return target.resolve(source.relativize(path).toString());
    }

    @Override
    public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
        Files.createDirectories(targetOf(dir));
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
        Path to = targetOf(file);
        if (to.getParent() != null) {
            Files.createDirectories(to.getParent());
        }
        Files.copy(file, to, StandardCopyOption.REPLACE_EXISTING);
        return FileVisitResult.CONTINUE;
    }
}
